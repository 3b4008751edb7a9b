/*
 * Returned by image loads so the caller can cancel a pending load.
 */
package auth.callback;

public interface Cancellable {
    void cancel();
}
