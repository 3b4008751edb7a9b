/*
 * Checked exception whose only constructor sets no message or cause.
 */
package service;

public final class PlayerException extends Exception {
    public PlayerException() {
    }
}
