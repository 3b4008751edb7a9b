/*
 * Unchecked exception that carries a message and a wrapped cause.
 */
package app.io2;

public final class WrappedException extends RuntimeException {
    public WrappedException(String msg, Throwable e) {
        super(msg, e);
    }
}
