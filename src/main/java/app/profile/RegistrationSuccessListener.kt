/*
 * Handles a successful registration request. It records a registration-success analytics action
 * and logs a debug line unless the callback's variant is 0. It never calls doSubscribe.
 */
package app.profile

import android.util.Log
import app.functions.ProfileStateCallback
import auth.callback.ImageResponse
import auth.callback.SuccessCallback
import auth.toolkit.AnalyticsRegistry

class RegistrationSuccessListener(private val manager: NotificationsRegistrationManager, private val doSubscribe: SubscriptionService) : SuccessCallback {
    /**
     * doSubscribe must be a ProfileStateCallback. Any other SubscriptionService fails the cast
     * below, after analytics has already been recorded.
     */
    override fun success(response: ImageResponse) {
        AnalyticsRegistry.statsTracker?.trackUserAction("ppn", "registration-success")

        // variant 0 is the callback that ignores the outcome
        when ((doSubscribe as ProfileStateCallback).variant) {
            0 -> {}
            else -> Log.d("Notifications", "Successfully registered")
        }
    }
}
