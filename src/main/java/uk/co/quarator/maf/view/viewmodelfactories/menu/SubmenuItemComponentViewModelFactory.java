/*
 * Builds a SubmenuItemComponentViewModel from JSON, with a required title and icon name and an
 * optional indentation level and background colour. Any JSONException is wrapped in
 * ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories.menu;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.menu.SubmenuItemComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class SubmenuItemComponentViewModelFactory implements ComponentViewModelFactory<SubmenuItemComponentViewModel> {

    @Override
    public SubmenuItemComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata,
                                                         MAFEventBus.Event response, JSONObject modelData) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        try {
            String text = modelData.getString("title");
            // Unlike the headline factory, this one requires the icon name; a missing
            // "icon_res_name" throws.
            String iconResName = modelData.getString("icon_res_name");
            // Indentation defaults to 0 and the background to white "#FFFFFF" when their keys are
            // absent; neither value is validated.
            int indentationLevel = modelData.has("subMenuIndentationLevel") ? modelData.getInt("subMenuIndentationLevel") : 0;
            String backgroundColor = modelData.has("backgroundColor") ? modelData.getString("backgroundColor") : "#FFFFFF";
            // Container metadata is not passed to this view model.
            return new SubmenuItemComponentViewModel(id, null, response, text, iconResName, backgroundColor, indentationLevel);
        } catch (JSONException e) {
            throw new ComponentViewModelFactory.ComponentViewModelFactoryException(e);
        }
    }
}
