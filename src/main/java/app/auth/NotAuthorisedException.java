/*
 * Throwable whose message quotes the text, so "foo" gives "\"foo\" not authorised".
 */
package app.auth;

public final class NotAuthorisedException extends Throwable {

    public NotAuthorisedException(String str, Throwable th) {
        super("\"" + str + "\" not authorised", th);
    }
}
