/*
 * Media error saying no alternative format was available. Its string id depends on the int code
 * passed to the constructor, and toString joins the fixed message with that id.
 */
package error;

public final class NoAlternativeFormatError implements MediaError {
    public final int code;

    public NoAlternativeFormatError(int code0) {
        this.code = code0;
    }

    public String id() {
        // Only code 0 maps to 5000; any other value, e.g. 3 or -1, maps to 7500.
        switch (this.code) {
        case 0:
            return "5000";
        default:
            return "7500";
        }
    }

    public String message() {
        return "No alternative media format was available.";
    }

    public final String toString() {
        switch (this.code) {
        case 0:
            return this.message() + " (error code: " + this.id() + ")";
        default:
            return this.message() + " (error code: " + this.id() + ")";
        }
    }
}
