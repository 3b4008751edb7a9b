package auth.callback;

/**
 * Receives the failure side of a load started through ImageLoader2.
 */
public interface ErrorCallback {

    /**
     * Respond to an error with the {@link LoadError} that occured.
     * @param error the {@link LoadError}
     */
    void error(LoadError error);
}
