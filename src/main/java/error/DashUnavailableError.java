/*
 * Media error with code 1031 and a fixed dash-unavailability message; toString joins the two in
 * the same form PlaybackError uses.
 */
package error;

public final class DashUnavailableError implements MediaError {

    public String id() {
        return "1031";
    }

    public String message() {
        return "This content is not currently available as dash.";
    }

    public final String toString() {
        return message() + " (error code: " + id() + ")";
    }
}
