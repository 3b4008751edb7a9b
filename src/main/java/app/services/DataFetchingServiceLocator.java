/*
 * Answers service lookups with a DataFetchingService that reads the raw appinfo resource through
 * the application context and hands the data to the page adapter given at construction. The
 * service is passed to the callback before locateService returns.
 */
package app.services;

import android.content.Context;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.AndroidResourceDataFetcher;
import uk.co.quarator.maf.VerticalCardStreamPageViewModelAdapter;
import uk.co.quarator.maf.services.DataFetchingService;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public final class DataFetchingServiceLocator implements ServiceLocatorRegistry.ServiceLocator {
    /**
     * Only the application context of this context is used, and it is fetched again on each
     * lookup.
     */
    public final Context screenContext;
    /**
     * Kept as the general adapter type, though the constructor only accepts the vertical card
     * stream adapter.
     */
    public final PageViewModelAdapter pageAdapter;

    public DataFetchingServiceLocator(Context screenContext, VerticalCardStreamPageViewModelAdapter pageAdapter) {
        this.screenContext = screenContext;
        this.pageAdapter = pageAdapter;
    }

    @Override
    public final void locateService(String serviceName, ServiceLocatorRegistry.ServiceLocator.Callback serviceCallback) {
        // Ignores serviceName and builds a new DataFetchingService on every lookup, reading
        // R.raw.appinfo.
        serviceCallback.serviceLocated(
                new DataFetchingService(
                        new AndroidResourceDataFetcher(
                                this.screenContext.getApplicationContext(),
                                R.raw.appinfo
                        ),
                        this.pageAdapter
                )
        );
    }
}
