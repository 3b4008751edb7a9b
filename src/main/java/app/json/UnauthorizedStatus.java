/*
 * Stateless ErrorType marker exposing one shared UNAUTHORIZED instance.
 */
package app.json;

public final class UnauthorizedStatus implements ErrorType {
    public static final UnauthorizedStatus UNAUTHORIZED = new UnauthorizedStatus();

    public UnauthorizedStatus() {
    }
}
