/*
 * Stateless ErrorType marker exposing one shared CANCELLED instance.
 */
package app.json;

public final class CancelledStatus implements ErrorType {
    public static final CancelledStatus CANCELLED = new CancelledStatus();

    public CancelledStatus() {
    }
}
