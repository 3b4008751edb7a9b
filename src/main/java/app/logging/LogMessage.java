/*
 * A log message that exposes only its text, through getText.
 */
package app.logging;

public interface LogMessage {
    String getText();
}
