/*
 * Wraps the cause of a store failure. It extends Throwable directly, so catch (Exception) blocks
 * do not catch it.
 */
package uk.co.quarator.iDAuth.v5.simplestore;

public final class KeyValueStoreException extends Throwable {
    public KeyValueStoreException(Throwable e) {
        super(e);
    }
}
