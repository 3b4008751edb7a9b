/*
 * Stateless ErrorType marker exposing one shared UNKNOWN instance.
 */
package app.json;

public final class UnknownStatus implements ErrorType {
    public static final UnknownStatus UNKNOWN = new UnknownStatus();

    public UnknownStatus() {
    }
}
