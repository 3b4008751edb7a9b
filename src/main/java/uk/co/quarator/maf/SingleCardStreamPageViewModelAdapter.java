/*
 * Turns a raw JSON response into a page view model with one generic container, optionally followed
 * by a footer from the container injector, and reports the result through the callback. JSON
 * errors go to callback.failure, and success is called with the finished page.
 */
package uk.co.quarator.maf;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.containers.generic.GenericContainerModelAdapter;
import uk.co.quarator.maf.containers.generic.GenericContainerViewModel;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public class SingleCardStreamPageViewModelAdapter implements PageViewModelAdapter {
    private final BrandAdapter brandAdapter;
    private final ComponentViewModelMap componentViewModelMap;
    private final ContainerInjector containerInjector;

    public SingleCardStreamPageViewModelAdapter(BrandAdapter brandAdapter, ComponentViewModelMap componentViewModelMap, ContainerInjector containerInjector) {
        this.brandAdapter = brandAdapter;
        this.componentViewModelMap = componentViewModelMap;
        this.containerInjector = containerInjector;
    }

    @Override
    public void adapt(byte[] data, final Callback callback) {
        try {
            // new String(data) decodes with the platform default charset; the whole body must be a
            // JSON object, otherwise a JSONException leads to failure.
            JSONObject response = new JSONObject(new String(data));
            GenericContainerModelAdapter containerModelAdapter = new GenericContainerModelAdapter();
            // The container id comes from the response's required "id" field, and a missing id
            // also throws a JSONException; the brand is always the one for "app_default".
            GenericContainerViewModel genericContainerViewModel = containerModelAdapter.adapt(componentViewModelMap, response, response.getString("id"), brandAdapter.brandForId("app_default"), 0);
            final ContainerPageViewModel pageViewModel = new ContainerPageViewModel();
            pageViewModel.addContainerModel(genericContainerViewModel);
            // The footer slot comes directly after the generic container: a container at index 0
            // puts the footer at index 1.
            int containerModelInsertIndex = genericContainerViewModel.getContainerIndex() + 1;
            if(containerInjector != null) {
                ContainerViewModel footerContainerViewModel = containerInjector.getFooter(containerModelInsertIndex);
                if (footerContainerViewModel != null) {
                    if(footerContainerViewModel.getContainerIndex() != containerModelInsertIndex) {
                        // An AssertionError is not caught by the JSONException handler, so in this
                        // case the callback is never called.
                        throw new AssertionError("ContainerIndex of the containerModel should equal the value in ContainerInjector");
                    }
                    pageViewModel.addContainerModel(footerContainerViewModel);
                }
            }
            callback.success(pageViewModel);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.failure();
        }
    }
}
