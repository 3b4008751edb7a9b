package app.functions

import android.util.Log
import app.profile.ProfileState
import notifications.NotificationRegistrationCallback

/**
 * The outcome of a push-notification registration: variant 0 ignores it (the re-registration after
 * a token refresh), any other variant logs it.
 */
class ProfileStateCallback(val variant: Int) : NotificationRegistrationCallback {
    override fun invoke(state: ProfileState) {
        if (variant != 0) {
            Log.d("Notifications", "Registration: $state")
        }
    }
}
