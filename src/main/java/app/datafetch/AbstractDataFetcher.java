/*
 * Base state shared by the data fetchers: an array of retry delays, the scheduler that runs
 * callbacks, and a retry counter.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher;

public abstract class AbstractDataFetcher implements DataFetcher {
    public final int[] ids;
    public final ResponseHandler scheduler;
    /**
     * Index into ids for the next retry delay; it starts at 0, and RetryFetchTask raises it by one
     * per retry.
     */
    public int retryCount = 0;

    public AbstractDataFetcher(int[] retryTimes, ResponseHandler scheduler) {
        this.ids = retryTimes;
        this.scheduler = scheduler;
    }
}
