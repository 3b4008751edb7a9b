/*
 * Singleton playback error with code 1046 that keeps the default message inherited from
 * PlaybackError.
 */
package error;

public final class ConnectionError extends PlaybackError {
   public static final ConnectionError INSTANCE = new ConnectionError();

    public String id() {
        return "1046";
    }
}
