/*
 * Handles a failed registration request. It records a registration-failure analytics action, which
 * is skipped when no stats tracker is set, and then reports ProfileState.UNKNOWN to the
 * subscriber.
 */
package app.profile

import auth.callback.ErrorCallback
import auth.callback.LoadError
import auth.toolkit.AnalyticsRegistry

class RegistrationErrorListener(private val manager: NotificationsRegistrationManager, private val doSubscribe: SubscriptionService) : ErrorCallback {
    override fun error(response: LoadError) {
        AnalyticsRegistry.statsTracker?.trackUserAction("ppn", "registration-failure")
        doSubscribe(ProfileState.UNKNOWN)
    }
}
