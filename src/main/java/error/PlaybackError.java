/*
 * Base for playback errors that supplies a default device-unavailability message and a final
 * toString.
 */
package error;

public abstract class PlaybackError implements MediaError {

    public String message() {
        return "This content is not currently available on this device.";
    }

    public final String toString() {
        // message and id are dispatched dynamically, so subclass overrides appear, e.g.
        // "...location. (error code: 1056)".
        return this.message() + " (error code: " + this.id() + ")";
    }
}
