/*
 * Error callback for a fetcher's load. It sorts each error into one of three outcomes: a delayed
 * retry, the fetcher's fallback deliver, or a direct result. Every outcome is posted through the
 * fetcher's scheduler, so the listener is never called from inside this callback.
 */
package app.datafetch;

import scheduling.Scheduler;

import auth.callback.ErrorCallback;
import auth.callback.ImageResponse;
import auth.callback.LoadError;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class FetchErrorCallback implements ErrorCallback {
    public final ServiceDataFetcher fetcher;
    public final DataFetcherListener listener;

    public FetchErrorCallback(ServiceDataFetcher serviceDataFetcher, DataFetcherListener dataFetcherListener) {
        this.fetcher = serviceDataFetcher;
        this.listener = dataFetcherListener;
    }

    @Override
    public final void error(LoadError loadError) {
        int i = loadError.code;
        DataFetcherListener dataFetcherListener = this.listener;
        ServiceDataFetcher serviceDataFetcher = this.fetcher;
        // 202 means the data is not ready yet: retry after the next delay, or give up once all delays are used
        if (i == 202) {
            int i2 = serviceDataFetcher.retryCount;
            int[] iArr = serviceDataFetcher.ids;
            // Example with ids {1000, 2000}: the first 202 (count 0) schedules a retry after
            // ids[0]. That retry raises count to 1, so the next 202 waits ids[1]. After that retry
            // count is 2, and a third 202 reaches the else branch.
            if (i2 < iArr.length) {
                if (i2 < iArr.length) {
                    ((Scheduler) serviceDataFetcher.scheduler).schedule(iArr[i2], new RetryFetchTask(dataFetcherListener, serviceDataFetcher));
                    return;
                }
                return;
            } else {
                ((Scheduler) serviceDataFetcher.scheduler).schedule(0L, new DeliverTask(serviceDataFetcher, dataFetcherListener));
                return;
            }
        }
        ImageResponse imageResponse = loadError.response;
        // For any code other than 202, an error response that still has a body is passed to
        // success, so the listener can read the server's error. An error without a body becomes a
        // failure.
        if (imageResponse == null || imageResponse.data == null) {
            ((Scheduler) serviceDataFetcher.scheduler).schedule(0L, new FailureNotifier(dataFetcherListener));
        } else {
            ((Scheduler) serviceDataFetcher.scheduler).schedule(0L, new SuccessNotifier(dataFetcherListener, imageResponse.data));
        }
    }
}
