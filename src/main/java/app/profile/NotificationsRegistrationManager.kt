package app.profile

import app.auth.AuthSessionManager
import auth.callback.ImageLoader2
import auth.toolkit.AuthManagerHolder
import com.urbanairship.UAirship
import events.EventConsumerProvider
import notificationrequests.RegistrationRequestBuilder
import org.json.JSONObject
import request.HttpRequestBuilder
import signin.AccountSection

class NotificationsRegistrationManager(val requestFactory: RegistrationRequestBuilder, val httpClient: ImageLoader2, private val eventConsumerProvider: EventConsumerProvider, private val userTypeProvider: AuthManagerHolder) : ApiTaskHolder {

    /**
     * Only ACCOUNT users reach the network. FULL and null (no user or no tracker) answer at once,
     * and any other tracker never calls doSubscribe.
     */
    fun register(doSubscribe: SubscriptionService) {
        when ((userTypeProvider.authManager as AuthSessionManager).getCurrentUser()?.tracker) {
            AccountSection.ACCOUNT -> register(requestFactory, httpClient, doSubscribe)
            AccountSection.PROFILE -> doSubscribe(ProfileState.PROFILE_ACTIVE)
            null -> doSubscribe(ProfileState.SIGNED_OUT)
            else -> {}
        }
    }

    private fun register(requestFactory: RegistrationRequestBuilder, httpClient: ImageLoader2, doSubscribe: SubscriptionService) {
        val request =
            with(requestFactory) {
                val requestBody = JSONObject().apply {
                    put("product", config.product)
                    // Missing device or channel ids are sent as empty strings, so the body always
                    // carries all four keys. The push SDK stand-in has no device token (it
                    // delivers no push).
                    put("app_device_id", "")
                    put("channel_id", UAirship.shared().channel.id ?: "")
                    // 2 is the Android platform type
                    put("device_os", if (UAirship.shared().platformType == 2) "ANDROID" else "AMAZON")
                }
                val requestHeaders = mapOf(
                    "Content-Type" to "application/json",
                    "APIKey" to config.apiKey,
                )
                HttpRequestBuilder.fromUrl(config.url).apply {
                    this.headers.putAll(requestHeaders)
                    method = "POST"
                    body = requestBody.toString()
                }.build()
            }
        val successCallback = RegistrationSuccessListener(this, doSubscribe)
        val errorCallback = RegistrationErrorListener(this, doSubscribe)
        // The result arrives later through the two listeners; only the error path calls
        // doSubscribe.
        httpClient.load(request, successCallback, errorCallback)
    }
}
