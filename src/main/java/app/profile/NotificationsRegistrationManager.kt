package app.profile

import app.config.DispatchingHandler
import auth.callback.ImageLoader2
import auth.toolkit.AuthManagerHolder
import com.urbanairship.UAirship
import app.player.s_2
import org.json.JSONObject
import request.HttpRequestBuilder
import signin.AccountSection

class NotificationsRegistrationManager(private val requestFactory: DispatchingHandler, private val httpClient: ImageLoader2, private val eventConsumerProvider: s_2, private val userTypeProvider: AuthManagerHolder) : ApiTaskHolder {

    /**
     * Only ACCOUNT users reach the network. FULL and null (no user or no tracker) answer at once,
     * and any other tracker never calls doSubscribe.
     */
    fun register(doSubscribe: SubscriptionService) {
        when (userTypeProvider.authManager.getCurrentUser()?.tracker) {
            AccountSection.ACCOUNT -> register(requestFactory, httpClient, doSubscribe)
            AccountSection.FULL -> doSubscribe(ProfileState.PROFILE_ACTIVE)
            null -> doSubscribe(ProfileState.SIGNED_OUT)
            else -> {}
        }
    }

    private fun register(requestFactory: DispatchingHandler, httpClient: ImageLoader2, doSubscribe: SubscriptionService) {
        val request =
            with(requestFactory) {
                val requestBody = JSONObject().apply {
                    put("product", config.product)
                    // Missing device or channel ids are sent as empty strings, so the body always
                    // carries all four keys.
                    put("app_device_id", UAirship.j().h.l() ?: "")
                    put("channel_id", UAirship.j().i.i.c() ?: "")
                    // 2 is the Android platform type
                    put("device_os", if (UAirship.j().f() == 2) "ANDROID" else "AMAZON")
                }
                val requestHeaders = mapOf(
                    "Content-Type" to "application/json",
                    "APIKey" to config.apiKey,
                )
                HttpRequestBuilder.to(config.url).apply {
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
