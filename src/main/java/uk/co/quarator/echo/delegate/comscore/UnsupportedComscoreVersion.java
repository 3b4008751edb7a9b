/*
 * Unchecked exception type with no fields, message or constructors of its own.
 */
package uk.co.quarator.echo.delegate.comscore;

public class UnsupportedComscoreVersion extends RuntimeException {
}
