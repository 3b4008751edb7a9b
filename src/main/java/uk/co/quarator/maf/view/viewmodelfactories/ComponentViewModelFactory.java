/*
 * Sets the contract that each component factory follows. A factory turns a component's JSON data,
 * together with its view type, brand, container placement and click event, into a typed view
 * model. If it cannot, it throws the checked ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public interface ComponentViewModelFactory<T extends ComponentViewModel> {

    T createViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent,
                      JSONObject jsonData) throws ComponentViewModelFactoryException;

    class ComponentViewModelFactoryException extends Exception {

        /**
         * The underlying exception is kept as the cause, so callers handle every parse failure
         * through this one type.
         */
        public ComponentViewModelFactoryException(Exception exception) {
            super(exception);
        }
    }
}
