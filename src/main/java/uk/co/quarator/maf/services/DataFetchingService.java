/*
 * Turns a raw byte fetch into a page view model for the Service contract. fetchPageViewModel
 * starts the injected fetcher and hands any returned bytes to the adapter. The caller's listener
 * then gets exactly one of three outcomes: a transport failure becomes noResponse, bytes the
 * adapter rejects become invalidResponse, and an adapted model goes to success.
 */
package uk.co.quarator.maf.services;

import uk.co.quarator.maf.services.datafetching.DataFetcher;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public class DataFetchingService implements Service {

    private final DataFetcher dataFetcher;

    private final PageViewModelAdapter pageViewModelAdapter;

    public DataFetchingService(final DataFetcher dataFetcher, final PageViewModelAdapter pageViewModelAdapter) {
        this.dataFetcher = dataFetcher;
        this.pageViewModelAdapter = pageViewModelAdapter;
    }

    @Override
    public void fetchPageViewModel(final ServiceFetchListener serviceFetchListener) {
        // Each outcome is reported from inside the nested callbacks, so the listener hears back
        // only when the fetcher and then the adapter call back.
        dataFetcher.fetch(new DataFetcher.DataFetcherListener() {
            @Override
            public void success(byte[] data) {
                pageViewModelAdapter.adapt(data, new PageViewModelAdapter.Callback() {
                    @Override
                    public void success(PageViewModel pageViewModel) {
                        serviceFetchListener.success(pageViewModel);
                    }

                    @Override
                    public void failure() {
                        serviceFetchListener.invalidResponse();
                    }
                });
            }

            @Override
            public void failed() {
                serviceFetchListener.noResponse();
            }
        });
    }

    @Override
    public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {

    }

}
