/*
 * Stateless ErrorType marker exposing one shared OFFLINE instance.
 */
package app.json;

public final class OfflineStatus implements ErrorType {
    public static final OfflineStatus OFFLINE = new OfflineStatus();

    public OfflineStatus() {
    }
}
