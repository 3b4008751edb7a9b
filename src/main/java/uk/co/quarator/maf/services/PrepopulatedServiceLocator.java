/*
 * Locator that hands out one service wrapping a page view model supplied up front, so fetches
 * complete at once with that model.
 */
package uk.co.quarator.maf.services;

import uk.co.quarator.maf.view.PageViewModel;

public class PrepopulatedServiceLocator implements ServiceLocatorRegistry.ServiceLocator {

    private final Service service;

    public PrepopulatedServiceLocator(PageViewModel pageViewModel) {
        this.service = new PrepopulatedService(pageViewModel);
    }

    @Override
    public void locateService(String serviceId, Callback callback) {
        callback.serviceLocated(service);
    }

    static public class PrepopulatedService implements Service {

        private final PageViewModel pageViewModel;

        public PrepopulatedService(PageViewModel pageViewModel) {
            this.pageViewModel = pageViewModel;
        }

        @Override
        public void fetchPageViewModel(final ServiceFetchListener listener) {
            listener.success(pageViewModel);
        }

        @Override
        public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {
            return; // noop as the data was prepopulated
        }

    }

}
