/*
 * Locator callback that, once the service is found, asks it for a page view model and routes the
 * reply to a PageFetchListener. A lookup failure is ignored.
 */
package app.webpage;

import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;

public final class ServiceCallback implements ServiceLocatorRegistry.Callback {
    public final WebPageFragment fragment;

    public ServiceCallback(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void serviceAvailable(Service service) {
        service.fetchPageViewModel(new PageFetchListener(this));
    }

    @Override
    public final void serviceFailure() {
    }
}
