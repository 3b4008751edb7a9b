/*
 * Checked failure raised by AesCrypter's cipher methods, carrying the cause.
 */
package app.crypto;

public final class CryptoException extends Throwable {
    public CryptoException(String message, Throwable e) {
        super(message, e);
    }
}
