package callback;

import app.analytics4.StreamEventDetails;

/**
 * What an analytics request (app/network3 ContentLoader) reports back on the main thread: the body
 * of a 200 answer, or the failure ("timeout" or the status code), with the batch it posted.
 */
public interface ContentCallback {

    void onSuccess(String content);

    /** A failed GET (mode 0); the batch tracker posts only, so by default nothing happens. */
    default void onFailure(String event) {
    }

    void onFailureWithMessage(String event, StreamEventDetails details);
}
