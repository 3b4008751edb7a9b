/*
 * Turns a container's module JSON into a MenuItemContainerViewModel. The shared component map is
 * filled from the JSON first, then supplies the container's id, metadata and every parsed
 * component, which are copied into the view model in map order; no component is required here.
 */
package uk.co.quarator.maf.containers.menucontainer;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;

public class MenuItemContainerModelAdapter implements ContainerModelAdapter {
    @Override
    public MenuItemContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject moduleJsonObject, String containerType, Brand defaultBrand, int containerIndex) throws JSONException {
        // This call must come first: the id, metadata and component count read below all come from
        // the map it populates.
        componentViewModelMap.populateViewModelComponentMap(moduleJsonObject, defaultBrand, containerIndex, containerType);

        MenuItemContainerViewModel viewModel = new MenuItemContainerViewModel(
                containerType,
                defaultBrand,
                containerIndex,
                componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata()
        );

        for (int componentModelIndex = 0; componentModelIndex<componentViewModelMap.componentCount(); componentModelIndex++) {
            viewModel.addComponent(componentViewModelMap.componentAt(componentModelIndex));
        }

        return viewModel;
    }
}
