/*
 * Fetcher whose deliver sends a fixed JSON error body saying a dependent service is unavailable.
 * It goes through success, not failed, so listeners must parse the body.
 */
package app.datafetch;

import api.AuthFlow;

public abstract class DependencyUnavailableFetcher extends ServiceDataFetcher {

    public DependencyUnavailableFetcher(AuthFlow authFlow, int[] ids, ResponseHandler scheduler) {
        super(authFlow, ids, scheduler);
    }

    @Override
    public final void deliver(DataFetcherListener dataFetcherListener) {
        dataFetcherListener.success("{\"errorcode\":\"unavailable\",\"errordescription\":\"A dependent service is not available\"}".getBytes());
    }
}
