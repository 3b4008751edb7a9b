/*
 * Builds a MenuSectionHeaderComponentViewModel from JSON by reading a required "title" and an
 * integer "state" and passing them on with the id, container metadata and response event. Any
 * JSONException is wrapped in ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories.menu;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.menu.MenuSectionHeaderComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class MenuSectionHeaderComponentViewModelFactory implements ComponentViewModelFactory<MenuSectionHeaderComponentViewModel> {

    @Override
    public MenuSectionHeaderComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata,
                                                               MAFEventBus.Event response, JSONObject modelData) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        try {
            String title = modelData.getString("title");
            // Both fields are mandatory: with no "state" key getInt throws and no view model is
            // made, and no range check is applied to the value here.
            int state = modelData.getInt("state");
            return new MenuSectionHeaderComponentViewModel(id, containerMetadata, response, title, state);
        } catch (JSONException e) {
            throw new ComponentViewModelFactory.ComponentViewModelFactoryException(e);
        }
    }
}
