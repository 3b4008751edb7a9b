package app.logging;

/**
 * Holds the logger shared across the app.
 */
public final class LogHolder {

    /**
     * A shared NullLogger instance; the final field is never reassigned.
     */
    public static final NullLogger DEFAULT_LOGGER = new NullLogger();
}
