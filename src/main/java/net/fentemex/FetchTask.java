package net.fentemex;

import android.os.AsyncTask;

import app.holder.ResponseCallback;
import app.holder.ResponseParser;

/**
 * <p>
 * Convenience AsyncTask implementation for fetching data on a
 * background thread without blocking the UI thread.
 * </p>
 *
 */


public final class FetchTask extends AsyncTask<Void, Void, Response> {

    public final int requestId;
    public final Request[] requests;
    public final ResultCallback callback;
    public final Parser parser;



    /**
     * @param dataSource Chain of data sources to traverse, ending with some
     *                   fallback type non-remote storage (though this is not strictly
     *                   necessary)
     * @param requestId  The id of this request used to check if this request
     *                   has been discarded
     * @param callback   Optional callback that is called on the UI thread with
     *                   the {@code Response} returned by this request
     */
    public FetchTask(ResponseParser parser, Request[] dataSource, int requestId, ResponseCallback callback) {
        this.parser = parser;
        this.requests = dataSource;
        this.requestId = requestId;
        this.callback = callback;
    }


    @Override
    public final Response doInBackground(Void... params) {
         // Runs off the UI thread, which HurlRequest needs since it refuses the main thread.
         return Hauler.execute(parser,requests);
    }

    @Override
    public final void onPostExecute(Response response) {
        // A missing id reads as false. A true entry marks the request as discarded.
        final boolean wasDiscarded = Hauler.activeRequests.get(requestId);
        // The callback runs on the UI thread, and only when given and not discarded.
        if (null != callback && !wasDiscarded) {
            callback.onResult(response);
        }
        //clean up
        Hauler.activeRequests.delete(requestId);
    }

}
