/*
 * Runnable for one retry after a 202. It increments the fetcher's shared retryCount, then calls
 * fetch again with the same listener.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class RetryFetchTask implements Runnable {
    public final DataFetcherListener listener;
    public final AbstractDataFetcher nation;

    public RetryFetchTask(DataFetcherListener dataFetcherListener, ServiceDataFetcher serviceDataFetcher) {
        this.listener = dataFetcherListener;
        this.nation = serviceDataFetcher;
    }

    @Override
    public final void run() {
        AbstractDataFetcher abstractDataFetcher = this.nation;
        // The increment must come before fetch, so that a further 202 reads the next delay in ids.
        // Without it, the same delay index would be reused on every retry.
        abstractDataFetcher.retryCount = abstractDataFetcher.retryCount + 1;
        DataFetcherListener dataFetcherListener = this.listener;
        ((ServiceDataFetcher) abstractDataFetcher).fetch(dataFetcherListener);
    }
}
