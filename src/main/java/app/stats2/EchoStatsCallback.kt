/*
 * Passes the stats on/off setting to the analytics client and announces the matching stat events.
 * Enabling starts the client once and reports opt-in events only when isOptIn is true. Disabling
 * announces opt-out events and then stops the client.
 */
package app.stats2

import app.playback5.AnalyticsReporter
import echo.EchoStatsHandle
import tracking.EventListener
import uk.co.quarator.maf.events.AppLifecycleEvent
import uk.co.quarator.maf.stats.StatsConfigHandler
import uk.co.quarator.maf.stats.UserActionStatEvent

class EchoStatsCallback(val echoClient: EchoStatsHandle) : StatsConfigHandler.StatsEnabledCallback {

    override fun statsEnabled(token: String?, isOptIn: Boolean) {
        with(echoClient as AnalyticsReporter) {
            // Runs only on the change from off to on, so repeated calls do not notify listeners
            // twice.
            if (!isEnabled) {
                isEnabled = true
                listeners.forEach(EventListener::onStart)
                // A session held back while paused is started and cleared here, and tracking
                // starts only if it was requested and the client is not paused.
                if (isPaused) {
                    pendingSession?.let {
                        startSession(it)
                        pendingSession = null
                    }
                }
                if (trackingRequested && !isPaused) {
                    startTracking()
                }
            }
        }

        if (isOptIn) {
            AppLifecycleEvent.event(0).announce()
            UserActionStatEvent.event("click", "share_stats", hashMapOf("state" to "on")).announce()
            UserActionStatEvent.event("stats-traffic", "opt-in", hashMapOf("name" to token)).announce()
        }
    }

    override fun statsDisabled() {
        // These events are announced before the client is turned off below.
        UserActionStatEvent.event("click", "share_stats", hashMapOf("state" to "off")).announce()
        UserActionStatEvent.event("stats-traffic", "opt-out", HashMap<String, String>()).announce()
        with(echoClient as AnalyticsReporter) {
            if (isEnabled) {
                stopTracking()
                isEnabled = false
                listeners.forEach(EventListener::onStop)
            }
        }
    }

}
