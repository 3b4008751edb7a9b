/*
 * Singleton playback error with code 1052 that keeps the default message inherited from
 * PlaybackError.
 */
package error;

public final class ContentNotFoundError extends PlaybackError {
   public static final ContentNotFoundError INSTANCE = new ContentNotFoundError();

    public String id() {
        return "1052";
    }
}
