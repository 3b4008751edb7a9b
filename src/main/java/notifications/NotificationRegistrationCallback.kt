package notifications

import app.profile.ProfileState

/**
 * Told the outcome of a push-notification registration for the signed-in user.
 */
interface NotificationRegistrationCallback {
    operator fun invoke(state: ProfileState)
}
