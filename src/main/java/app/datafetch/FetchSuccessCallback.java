/*
 * Success callback for a fetcher's load. It posts the response bytes to the listener through the
 * fetcher's scheduler with zero delay, instead of calling the listener directly from this
 * callback.
 */
package app.datafetch;

import scheduling.Scheduler;

import auth.callback.ImageResponse;
import auth.callback.SuccessCallback;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class FetchSuccessCallback implements SuccessCallback {
    public final ServiceDataFetcher fetcher;
    public final DataFetcherListener listener;

    public FetchSuccessCallback(ServiceDataFetcher serviceDataFetcher, DataFetcherListener dataFetcherListener) {
        this.fetcher = serviceDataFetcher;
        this.listener = dataFetcherListener;
    }

    @Override
    public final void success(ImageResponse imageResponse) {
        // Passed on as given, with no null check.
        byte[] bArr = imageResponse.data;
        ((Scheduler) this.fetcher.scheduler).schedule(0L, new SuccessNotifier(this.listener, bArr));
    }
}
