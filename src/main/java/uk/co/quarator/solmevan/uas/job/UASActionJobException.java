/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package uk.co.quarator.solmevan.uas.job;

public class UASActionJobException extends RuntimeException {

    public UASActionJobException(String message) {
        super(message);
    }
}
