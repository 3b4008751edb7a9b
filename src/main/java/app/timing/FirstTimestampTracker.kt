/*
 * Listens for progress events, keeping the first timestamp seen and flagging when a strictly later
 * one arrives; reset clears both before the base reset.
 */
package app.timing

import eventbus.EventListener
import app.cytavo.ProgressEvent
import receiver.BufferingTracker

// Remembers the first event timestamp and notes when a later one arrives.
class FirstTimestampTracker(timer: ElapsedTimer) : BufferingTracker(timer), EventListener {
    var firstTimestamp: Long? = null
    var sawLaterEvent = false

    override fun invoke(event: Any) {
        // Any event that is not a ProgressEvent throws ClassCastException here.
        val timestamp = (event as ProgressEvent).progress.timestamp.milliseconds
        val first = firstTimestamp
        if (first == null) {
            firstTimestamp = timestamp
        } else if (timestamp > first) {
            sawLaterEvent = true
        }
    }

    override fun reset() {
        sawLaterEvent = false
        firstTimestamp = null
        super.reset()
    }
}
