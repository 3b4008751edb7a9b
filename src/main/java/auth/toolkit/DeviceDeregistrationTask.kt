package auth.toolkit

import app.holder.AppConfig
import loadingservice.NotificationRegistrationConfig
import app.profile.NotificationsRegistrationManager
import com.urbanairship.UAirship
import readiness.Readiness
import request.HttpRequestBuilder

class DeviceDeregistrationTask(
    private val registrationService: NotificationsRegistrationManager,
    private val authToolkit: AuthToolkit
) : Readiness {

    /**
     * Each read sends a blocking DELETE request and, on success, changes shared state, so reading
     * this property is not free of side effects.
     */
    override fun isAvailable(): Boolean {

        val config = registrationService.requestFactory.config as NotificationRegistrationConfig
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIKey"] = config.apiKey
        val product = config.product
        // A missing id becomes an empty string, so the query always carries every parameter.
        val appDeviceId = UAirship.shared().pushManager.pushToken ?: ""
        val channelId = UAirship.shared().channel.id ?: ""
        // Platform type 2 is Android, anything else is reported as Amazon
        val deviceOs = if (UAirship.shared().platformType == 2) "ANDROID" else "AMAZON"
        val url = config.deregistrationUrl + "?product=" + product + "&app_device_id=" + appDeviceId +
            "&channel_id=" + channelId + "&device_os=" + deviceOs
        val requestBuilder = HttpRequestBuilder.fromUrl(url)
        requestBuilder.headers.putAll(headers)
        requestBuilder.method = "DELETE"
        val request = requestBuilder.build()

        val result = registrationService.httpClient.validate(request)

        // Only 202 (the response's status, which it holds as its length) counts as deregistered; a
        // null result or any other code returns false and leaves the registration in place.
        return if (result?.response?.length == 202) {

            // Read the task before clearing the field so the same instance is removed from the
            // listeners.
            val registrationTask = AuthToolkit.registrationTask
            @Suppress("UNCHECKED_CAST")
            (AppConfig.listenerRegistry().listeners as MutableList<Any?>).remove(registrationTask)
            AuthToolkit.registrationTask = null
            // Deregistered, so the pre-sign-out task falls back to its default
            authToolkit.preSignOutTasks.deregistrationTask = null

            true
        } else {
            false
        }
    }
}
