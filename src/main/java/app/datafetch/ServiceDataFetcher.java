/*
 * Fetcher that gets a request from the subclass's buildRequest and loads it through the configured
 * auth flow. It routes the outcome to FetchSuccessCallback or FetchErrorCallback, and both post
 * results via the scheduler. An exception while building or starting the load becomes a scheduled
 * failure. Subclasses also supply deliver, the result used once retries run out.
 */
package app.datafetch;

import org.json.JSONException;

import api.AuthFlow;
import api.AuthFlowHolder;

import request.HttpRequest;

import scheduling.Scheduler;

public abstract class ServiceDataFetcher extends AbstractDataFetcher {
    public final AuthFlow config;

    public ServiceDataFetcher(AuthFlow config, int[] ints, ResponseHandler handler) {
        super(ints, handler);
        this.config = config;
    }

    /**
     * Returns the holder's flowName. config must be an AuthFlowHolder, or the cast throws
     * ClassCastException.
     */
    public final String getBaseEndpoint() {
        AuthFlowHolder holder = (AuthFlowHolder)this.config;
        int mode = holder.mode;
        return holder.flowName;
    }

    @Override
    public final void fetch(DataFetcherListener listener) {
        try {
            HttpRequest request = buildRequest();
            AuthFlowHolder holder = (AuthFlowHolder)this.config;
            int mode = holder.mode;
            // Both callbacks hold this fetcher, so every retry shares its retryCount and delay
            // array.
            holder.flow.load(request, new FetchSuccessCallback(this, listener), new FetchErrorCallback(this, listener));
        } catch (Exception e) {
            Scheduler scheduler = (Scheduler) this.scheduler;
            scheduler.schedule(0, new ExceptionFailureTask(this, e, listener));
        }
    }

    public abstract HttpRequest buildRequest() throws JSONException;

    public abstract void deliver(DataFetcherListener listener);
}
