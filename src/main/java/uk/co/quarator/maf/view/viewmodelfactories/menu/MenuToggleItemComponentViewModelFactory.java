/*
 * Builds a MenuToggleItemComponentViewModel from JSON: "title" becomes the text, "enabled" the
 * on/off state, and an optional "contentDescription" object supplies an accessibility text for
 * each state. JSONExceptions are wrapped in ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories.menu;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.menu.MenuToggleItemComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class MenuToggleItemComponentViewModelFactory implements ComponentViewModelFactory<MenuToggleItemComponentViewModel> {

    @Override
    public MenuToggleItemComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata,
                                                            MAFEventBus.Event response, JSONObject modelData) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        try {
            String text = modelData.getString("title");
            // getBoolean throws JSONException when "enabled" is absent, so every toggle has to
            // carry its initial position.
            boolean on = modelData.getBoolean("enabled");
            String accessibilityDisabledIntent = "";
            String accessibilityEnabledIntent = "";
            // Without "contentDescription" both accessibility texts stay empty; when it is
            // present, "enabledVO" and "disabledVO" must both exist.
            if (modelData.has("contentDescription") && modelData.getJSONObject("contentDescription") != null) {
                JSONObject contentDescription = modelData.getJSONObject("contentDescription");
                accessibilityEnabledIntent = contentDescription.getString("enabledVO");
                accessibilityDisabledIntent = contentDescription.getString("disabledVO");
            }
            // Null fills the second constructor slot, and the enabled text is passed before the
            // disabled one.
            return new MenuToggleItemComponentViewModel(id, null, containerMetadata, response, text, on, accessibilityEnabledIntent, accessibilityDisabledIntent);
        } catch (JSONException e) {
            throw new ComponentViewModelFactory.ComponentViewModelFactoryException(e);
        }
    }
}
