package core;

/**
 * Tells a running request whether its caller has given it up.
 */
public interface CancelSignal {
    boolean isCancelled();
}
