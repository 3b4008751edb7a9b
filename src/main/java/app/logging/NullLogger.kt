package app.logging

/**
 * An implementation of [Logger] that does nothing
 */
class NullLogger : Logger {
    override fun log(level: LogLevel, devLogMessage: LogMessage) {
    }

    /**
     * Unleveled messages go through log at DEBUG, which discards them too.
     */
    override fun logUnleveled(devLogMessage: LogMessage) {
        this.log(LogLevel.DEBUG, devLogMessage)
    }
}
