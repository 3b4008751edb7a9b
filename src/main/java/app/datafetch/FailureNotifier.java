/*
 * Runnable that tells a listener its fetch failed. FetchErrorCallback schedules it when an error
 * has no response body.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class FailureNotifier implements Runnable {
    public final DataFetcherListener listener;

    public FailureNotifier(DataFetcherListener dataFetcherListener) {
        this.listener = dataFetcherListener;
    }

    @Override
    public final void run() {
        this.listener.failed();
    }
}
