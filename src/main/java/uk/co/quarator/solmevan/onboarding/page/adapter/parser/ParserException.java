/*
 * Unchecked exception for parser errors that carries only a message.
 */
package uk.co.quarator.solmevan.onboarding.page.adapter.parser;

public class ParserException extends RuntimeException {
    public ParserException(String message) {
        super(message);
    }
}
