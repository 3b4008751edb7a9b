/*
 * Runnable scheduled once the 202 retries run out. It passes the listener to the fetcher's
 * deliver, which decides what the listener finally receives.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class DeliverTask implements Runnable {
    public final ServiceDataFetcher fetcher;
    public final DataFetcherListener listener;

    public DeliverTask(ServiceDataFetcher serviceDataFetcher, DataFetcherListener dataFetcherListener) {
        this.fetcher = serviceDataFetcher;
        this.listener = dataFetcherListener;
    }

    @Override
    public final void run() {
        fetcher.deliver(listener);
    }
}
