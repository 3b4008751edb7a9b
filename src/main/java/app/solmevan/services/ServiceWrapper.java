/*
 * Service that splits traffic: fetches go to the DataFetchingService built in
 * SolmevanComponentLocator.locateService, while pushes go to the locator's own service field, the
 * Service passed to its constructor, which also starts the fetch that fills pageViewModel.
 */
package app.solmevan.services;

import uk.co.quarator.maf.services.DataFetchingService;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;

public final class ServiceWrapper implements Service {

    public final SolmevanComponentLocator owner;
    public final DataFetchingService dataService;

    @Override
    public void fetchPageViewModel(final ServiceFetchListener serviceFetchListener) {
        this.dataService.fetchPageViewModel(serviceFetchListener);
    }

    @Override
    public void pushPageViewModel(
            final PageViewModel pageViewModel,
            final ServicePushListener listener
    ) {
        final Service service = this.owner.service;
        service.pushPageViewModel(pageViewModel, listener);
    }

    public ServiceWrapper(
            final SolmevanComponentLocator owner,
            final DataFetchingService dataService
    ) {
        this.owner = owner;
        this.dataService = dataService;
    }
}
