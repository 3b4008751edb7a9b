/*
 * Builds a MenuHeadlineComponentViewModel from JSON, requiring "text" and taking an optional
 * "icon_res_name". A JSONException, such as one from a missing "text", is rethrown as
 * ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories.menu;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.menu.MenuHeadlineComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class MenuHeadlineComponentViewModelFactory implements ComponentViewModelFactory<MenuHeadlineComponentViewModel> {

    @Override
    public MenuHeadlineComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata,
                                                          MAFEventBus.Event response, JSONObject modelData) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        try {
            String text = modelData.getString("text");
            // has() guards the icon lookup, so an absent key gives a null icon name instead of an
            // exception; only the id and container metadata go in alongside the texts.
            String iconResName = modelData.has("icon_res_name") ? modelData.getString("icon_res_name") : null;
            return new MenuHeadlineComponentViewModel(id, containerMetadata, text, iconResName);
        } catch (JSONException e) {
            throw new ComponentViewModelFactory.ComponentViewModelFactoryException(e);
        }
    }
}
