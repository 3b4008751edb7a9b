/*
 * Provides two separate shared Empty instances, EMPTY and EMPTY_ALT.
 */
package session2;

public final class Empty extends ErrorEventSender {
    public static final Empty EMPTY = new Empty();
    public static final Empty EMPTY_ALT = new Empty();
}
