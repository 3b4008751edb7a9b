/*
 * Singleton playback error with code 1056 that replaces the inherited message with
 * location-restriction text, so toString reports both.
 */
package error;

public final class LocationRestrictedError extends PlaybackError {
   public static final LocationRestrictedError INSTANCE = new LocationRestrictedError();

    public String id() {
        return "1056";
    }

    public String message() {
        return "This content is not available in your location.";
    }
}
