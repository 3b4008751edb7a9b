/*
 * Checked exception carrying a message and, from the second constructor, a cause.
 */
package remotedata;

public final class ServiceException extends Exception {
    public ServiceException(String str) {
        super(str);
    }

    public ServiceException(String str, Throwable th) {
        super(str, th);
    }
}
