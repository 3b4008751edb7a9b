/*
 * Builds a ContainerViewModel2 from only the id, brand and container metadata. The event and JSON
 * are ignored, so every call returns a new model and no exception is declared.
 */
package app.components;

import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

import app.viewmodel2.ContainerViewModel2;

final public class SimpleViewModelFactory implements ComponentViewModelFactory {

    @Override
    public ComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event event, JSONObject jsonObject) {
        return new ContainerViewModel2(id, brand, containerMetadata);
    }

}
