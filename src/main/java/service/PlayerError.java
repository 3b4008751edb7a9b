/*
 * Checked throwable with no message that sits outside both the Exception and Error hierarchies.
 */
package service;

public final class PlayerError extends Throwable {
    public PlayerError() {
    }
}
