package notifications

import android.util.Log
import app.profile.ProfileState

/**
 * Told the outcome of a push-notification registration for the signed-in user (the state the
 * registration leaves the profile in). Variant 0 ignores it; any other variant logs it.
 */
class NotificationRegistrationCallback(val variant: Int) : (ProfileState) -> Unit {
    override fun invoke(state: ProfileState) {
        if (variant != 0) {
            Log.d("Notifications", "Registration: $state")
        }
    }
}
