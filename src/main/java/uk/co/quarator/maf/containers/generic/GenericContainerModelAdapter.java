package uk.co.quarator.maf.containers.generic;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;

/**
 * Builds a GenericContainerViewModel holding every component of the container, in order.
 */
public class GenericContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public GenericContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject container, String containerType, Brand brand, int containerIndex) throws JSONException {
        // Must run first: the id, metadata and components below come from the populated map.
        componentViewModelMap.populateViewModelComponentMap(container, brand, containerIndex, containerType);

        GenericContainerViewModel viewModel = new GenericContainerViewModel(containerType, containerIndex,
                componentViewModelMap.getUniqueContainerId(), brand, componentViewModelMap.getContainerMetadata());
        for (int componentIndex = 0; componentIndex < componentViewModelMap.componentCount(); componentIndex++) {
            viewModel.addComponent(componentViewModelMap.componentAt(componentIndex));
        }
        return viewModel;
    }
}
