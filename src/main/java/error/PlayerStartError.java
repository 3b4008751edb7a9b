/*
 * Singleton playback error with code 1054 that keeps the default message inherited from
 * PlaybackError.
 */
package error;

public final class PlayerStartError extends PlaybackError {
   public static final PlayerStartError INSTANCE = new PlayerStartError();

    public String id() {
        return "1054";
    }
}
