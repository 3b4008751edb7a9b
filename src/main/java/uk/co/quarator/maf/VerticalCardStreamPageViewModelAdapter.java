/*
 * Turns a JSON byte payload into a ContainerPageViewModel. Each entry of the "items" array is
 * sent, by its "id", to a container adapter from the registry. An optional injector can add a
 * header, containers between items, and a footer. One running container index is handed to every
 * producer and moves on only when a container is actually added, so indexes stay contiguous.
 * Malformed JSON is reported through callback.failure(), while an adapter exception drops only
 * that one item.
 */
package uk.co.quarator.maf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public class VerticalCardStreamPageViewModelAdapter implements PageViewModelAdapter {

    private final BrandAdapter brandAdapter;
    private final ComponentViewModelMap componentViewModelMap;
    private final ContainerInjector containerInjector;
    /**
     * Created per instance and exposed by getContainerViewModelAdapterRegistry; items whose id it
     * cannot adapt are skipped without consuming an index.
     */
    private final ContainerViewModelAdapterRegistry containerViewModelAdapterRegistry = new ContainerViewModelAdapterRegistry();

    public VerticalCardStreamPageViewModelAdapter(final BrandAdapter brandAdapter,
                                                  final ComponentViewModelMap componentViewModelMap) {
        // With a null injector, no header, interleaved or footer containers appear; every injector
        // call below checks for null first.
        this(brandAdapter, null, componentViewModelMap);
    }

    public VerticalCardStreamPageViewModelAdapter(final BrandAdapter brandAdapter,
                                                  final ContainerInjector containerInjector,
                                                  final ComponentViewModelMap componentViewModelMap) {
        this.brandAdapter = brandAdapter;
        this.containerInjector = containerInjector;
        this.componentViewModelMap = componentViewModelMap;
    }

    @Override
    public void adapt(final byte[] data, final Callback callback) {
        ContainerPageViewModel pageModel = new ContainerPageViewModel();

        try {
            // new String(data) decodes with the platform default charset, and a missing "items"
            // array throws JSONException, ending in failure().
            final JSONObject source = new JSONObject(new String(data));
            final JSONArray items = source.getJSONArray("items");

            // The header is asked for index 1 and, when present, advances the counter like any
            // other added container.
            int containerIndex = 1;
            if (containerInjector != null) {
                ContainerViewModel footerContainerViewModel = containerInjector.getHeader(containerIndex);
                if (footerContainerViewModel != null) {
                    pageModel.addContainerModel(footerContainerViewModel);
                    containerIndex++;
                }
            }

            final int length = items.length();

            for (int i = 0; i < length; i++) {
                if (containerInjector != null) {
                    // The injected container lands before item i. Example: if a header is present
                    // and item 0 gets an injection, the header takes 1, the injection takes 2 and
                    // item 0 takes 3.
                    ContainerViewModel injectedContainerViewModel = containerInjector.getViewContainerAt(i, containerIndex);
                    if (injectedContainerViewModel != null) {
                        pageModel.addContainerModel(injectedContainerViewModel);
                        containerIndex++;
                    }
                }

                final JSONObject json = items.getJSONObject(i);

                final String id = json.getString("id");

                final Brand brand = brandAdapter.brandForId(id);

                if (containerViewModelAdapterRegistry.canAdapt(id)) {
                    // The same map instance is shared by every item, so it is emptied first and
                    // each adapter starts from an empty map.
                    componentViewModelMap.clear();

                    try {
                        final ContainerViewModel containerViewModel = containerViewModelAdapterRegistry.containerModelAdapter(id)
                                .adapt(componentViewModelMap, json, id, brand, containerIndex);
                        pageModel.addContainerModel(containerViewModel);
                        // The index advances only on success, so an item that throws
                        // ContainerModelException leaves no gap.
                        containerIndex++;
                    } catch (ContainerModelAdapter.ContainerModelException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (containerInjector != null) {
                ContainerViewModel footerContainerViewModel = containerInjector.getFooter(containerIndex);
                if (footerContainerViewModel != null) {
                    // The footer must carry exactly the index it was asked for. AssertionError is
                    // not a JSONException, so it escapes adapt and neither callback runs.
                    if (footerContainerViewModel.getContainerIndex() != containerIndex) {
                        throw new AssertionError("ContainerIndex of the containerModel should equal the value in ContainerInjector");
                    }
                    pageModel.addContainerModel(footerContainerViewModel);
                }
            }
            callback.success(pageModel);
        } catch (JSONException e) {
            // A partly built pageModel is discarded; this also covers an item that is not an
            // object or lacks "id".
            callback.failure();
        }
    }

    public ContainerViewModelAdapterRegistry getContainerViewModelAdapterRegistry() {
        return containerViewModelAdapterRegistry;
    }
}
