package app.util2;

/**
 * Throwable that skips capturing a stack trace.
 */
public final class StacklessException extends Throwable {

    /**
     * Returning this skips stack capture, so construction is cheap and the trace stays empty.
     */
    @Override
    public Throwable fillInStackTrace() {
        return this;
    }

    public StacklessException(final String message) {
        super(message);
    }
}
