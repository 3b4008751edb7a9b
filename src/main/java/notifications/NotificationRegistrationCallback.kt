package notifications

/**
 * Told the outcome of a push-notification registration for the signed-in user.
 */
interface NotificationRegistrationCallback
