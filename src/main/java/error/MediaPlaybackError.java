/*
 * Playback error with code 7102 and the inherited default message; it has no shared INSTANCE, so
 * callers construct it.
 */
package error;

public final class MediaPlaybackError extends PlaybackError {

    public String id() {
        return "7102";
    }
}
