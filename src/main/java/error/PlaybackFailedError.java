/*
 * Singleton playback error with code 1073 whose message, overriding the default, suggests trying
 * again.
 */
package error;

public final class PlaybackFailedError extends PlaybackError {
   public static final PlaybackFailedError INSTANCE = new PlaybackFailedError();

    public String id() {
        return "1073";
    }

    public String message() {
        return "This content does not seem to be working. Please try again.";
    }
}
