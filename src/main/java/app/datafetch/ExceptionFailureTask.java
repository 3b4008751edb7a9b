/*
 * Runnable scheduled when building or starting a request throws. It only calls the listener's
 * failed method.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class ExceptionFailureTask implements Runnable {
    public final ServiceDataFetcher fetcher;
    public final DataFetcherListener listener;

    /**
     * The exception is accepted but not kept, so the listener learns only that the fetch failed
     * and not why.
     */
    public ExceptionFailureTask(ServiceDataFetcher serviceDataFetcher, Exception exc, DataFetcherListener dataFetcherListener) {
        this.fetcher = serviceDataFetcher;
        this.listener = dataFetcherListener;
    }

    @Override
    public final void run() {
        this.listener.failed();
    }
}
