/*
 * Logging sink that takes a message either with a LogLevel or without one.
 */
package app.logging;

public interface Logger {

    void log(LogLevel logLevel, LogMessage logMessage);

    void logUnleveled(LogMessage logMessage);
}
