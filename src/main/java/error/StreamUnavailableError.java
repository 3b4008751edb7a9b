/*
 * Singleton playback error with code 1053 that keeps the default message inherited from
 * PlaybackError.
 */
package error;

public final class StreamUnavailableError extends PlaybackError {
   public static final StreamUnavailableError INSTANCE = new StreamUnavailableError();

    public String id() {
        return "1053";
    }
}
