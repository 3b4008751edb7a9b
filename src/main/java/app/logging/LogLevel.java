/*
 * Six log severities, whose ordinal order runs from VERBOSE up to ASSERT.
 */
package app.logging;

public enum LogLevel {

    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT;

    }
