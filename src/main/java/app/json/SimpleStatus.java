/*
 * Defines five shared ErrorType constants with no state, so they can be told apart only by
 * reference identity (==).
 */
package app.json;

public final class SimpleStatus implements ErrorType {
    public static final SimpleStatus SUCCESS = new SimpleStatus();
    public static final SimpleStatus FAILURE = new SimpleStatus();
    public static final SimpleStatus TIMEOUT = new SimpleStatus();
    public static final SimpleStatus MISSING = new SimpleStatus();
    public static final SimpleStatus INVALID = new SimpleStatus();
}
