/*
 * Declares start, stop and cancel calls plus title and page fetches that take a coroutine
 * continuation.
 */
package app.reader;

import kotlin.coroutines.Continuation;

public interface ReaderApi {
    void start();
    void stop();
    void cancel();
    Object fetchTitle(Continuation continuation, String url);
    Object fetchPage(String url, String id, Continuation continuation);
    void onSuccess();
}
