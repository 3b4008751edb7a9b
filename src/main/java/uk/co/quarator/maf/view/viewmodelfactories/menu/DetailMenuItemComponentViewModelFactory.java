/*
 * Turns a JSON model object into a DetailMenuItemComponentViewModel by copying its title,
 * description, enabled flag and action, plus optional accessibility texts. Any JSONException from
 * a missing or mistyped field is wrapped in ComponentViewModelFactoryException, so callers see a
 * single failure type.
 */
package uk.co.quarator.maf.view.viewmodelfactories.menu;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.menu.DetailMenuItemComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class DetailMenuItemComponentViewModelFactory implements ComponentViewModelFactory<DetailMenuItemComponentViewModel> {

    @Override
    public DetailMenuItemComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata,
                                                            MAFEventBus.Event response, JSONObject modelData) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        try {
            String title = modelData.getString("title");
            // The JSON "description" field becomes the subtitle, and on the next line "enabled"
            // becomes the selected flag.
            String subtitle = modelData.getString("description");
            boolean selected = modelData.getBoolean("enabled");
            String actionToDispatch = modelData.getString("action");
            String accessibilityDisabledIntent = "";
            String accessibilityEnabledIntent = "";
            // Both accessibility texts default to empty strings; once "contentDescription" is
            // present, "enabledVO" and "disabledVO" are both required, and a missing one throws.
            if (modelData.has("contentDescription") && modelData.getJSONObject("contentDescription") != null) {
                JSONObject contentDescription = modelData.getJSONObject("contentDescription");
                accessibilityEnabledIntent = contentDescription.getString("enabledVO");
                accessibilityDisabledIntent = contentDescription.getString("disabledVO");
            }
            // The id, container metadata and response event pass through unchanged, and null fills
            // the second constructor slot.
            return new DetailMenuItemComponentViewModel(id, null, containerMetadata, response, title, subtitle, selected,
                    actionToDispatch, accessibilityEnabledIntent, accessibilityDisabledIntent);
        } catch (JSONException e) {
            throw new ComponentViewModelFactory.ComponentViewModelFactoryException(e);
        }
    }
}
