/*
 * Builds an ItemViewModel from a JSON object's options array, turning each option into a
 * ViewModelEntry appended to the item's children in array order. For each option, the shared
 * viewModelMap is cleared and refilled from that option, and its first component becomes the
 * option's content. If there is no content array, or the map yields nothing, a paragraph
 * NamedViewModel made from the option's label is used instead. Any JSONException, such as a
 * missing options, key, value or needed label, is rethrown as ComponentViewModelFactoryException.
 */
package app.component;

import app.core.FlashcardContainer;

import app.viewmodel2.ItemViewModel;
import app.viewmodel2.NamedViewModel;
import app.viewmodel2.ViewModelEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public final class OptionsViewModelFactory implements ComponentViewModelFactory {
  public final ComponentViewModelMap viewModelMap;
  public final String label;
  public final int componentType;
  public final String title;
  public final int maxOptions;

  public OptionsViewModelFactory(FlashcardContainer viewModelMap, String label, int componentType, String title, int maxOptions) {
    this.viewModelMap = viewModelMap;
    this.label = label;
    this.componentType = componentType;
    this.title = title;
    this.maxOptions = maxOptions;
  }

  @Override
  public ComponentViewModel createViewModel(String id,
                                            Brand brand,
                                            ContainerMetadata containerMetadata,
                                            MAFEventBus.Event event, JSONObject data) throws ComponentViewModelFactoryException {
    try {
      ItemViewModel itemModel = new ItemViewModel(id, brand, containerMetadata, title, maxOptions);

      JSONArray options = data.getJSONArray("options");
      for (int i = 0; i < options.length(); i++) {
        ViewModelEntry entry = parseOption(options.getJSONObject(i), brand, containerMetadata);
        itemModel.children.add(entry);
      }

      return itemModel;
    } catch (JSONException e) {
      throw new ComponentViewModelFactoryException(e);
    }
  }

  public ViewModelEntry parseOption(JSONObject attributes, Brand brand, ContainerMetadata containerMetadata) throws JSONException {
    // optJSONArray gives null when content is absent or not an array, which leads straight to the
    // label fallback.
    JSONArray content = attributes.optJSONArray("content");

    ComponentViewModel contentViewModel = null;
    if (content != null) {
      // The map is shared by all options, so clearing it first keeps an earlier option's
      // components from becoming this one's content; for the same reason, calls to parseOption
      // must not run concurrently.
      viewModelMap.clear();
      // The whole option object, not the content array, is passed in with the factory's
      // componentType and label.
      viewModelMap.populateViewModelComponentMap(attributes, brand, componentType, label);

      if (viewModelMap.componentCount() > 0) {
        contentViewModel = viewModelMap.componentAt(0);
      }
    }

    if (contentViewModel == null) {
      String contentLabel = attributes.getString("label");
      contentViewModel = new NamedViewModel("paragraph", contentLabel, brand, containerMetadata);
    }

    String key = attributes.getString("key");
    String value = attributes.getString("value");

    ViewModelEntry entry = new ViewModelEntry();
    // Example: {"key":"a","value":"Yes","label":"Yes"} with no content gives key a, label Yes and
    // a paragraph view model labelled Yes; value, not label, fills entry.label.
    entry.key = key;
    entry.label = value;
    entry.viewModel = contentViewModel;
    return entry;
  }
}
