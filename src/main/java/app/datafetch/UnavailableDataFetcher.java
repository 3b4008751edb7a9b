/*
 * Fetcher whose deliver sends a fixed JSON error with code 400 and the description "Data
 * unavailable" through success. buildRequest is left to subclasses.
 */
package app.datafetch;

import api.AuthFlow;

public abstract class UnavailableDataFetcher extends ServiceDataFetcher {

    public UnavailableDataFetcher(AuthFlow authFlow, int[] ids, ResponseHandler scheduler) {
        super(authFlow, ids, scheduler);
    }

    @Override
    public final void deliver(DataFetcherListener listener) {
        listener.success("{\"error\":{\"errorCode\":400,\"errorDescription\":\"Data unavailable\"}}".getBytes());
    }
}
