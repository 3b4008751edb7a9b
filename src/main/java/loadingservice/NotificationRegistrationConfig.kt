package loadingservice

import app.profile.ApiRequestSource

/**
 * Where a signed-in user's device is registered for push notifications: the product it is
 * registered under, the registration service's API key and its URL (test or live, from the
 * string resources).
 */
class NotificationRegistrationConfig(
    val product: String,
    val apiKey: String,
    val url: String
) : ApiRequestSource {
    /** The device is deregistered at the same URL (DELETE). */
    val deregistrationUrl: String get() = url
}
