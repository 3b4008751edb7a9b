package auth.toolkit

import auth.callback.ImageResponse
import request.HttpRequest

class SuccessCallback(
    private val target: Any,
    private val firstArgument: Any,
    private val secondArgument: Any,
    private val kind: Int
) : app.callback.SuccessCallback {

    /**
     * Kind 0 finishes a token request (kinds 1 and 2, the exchange and auth-code responses, wait in
     * SuccessCallbackRoles.kt: AuthTokenProvider passes lambdas instead).
     */
    override fun success(response: ImageResponse) {
        when (kind) {
            0 -> {
                val responseParser = target as TokenRequest
                val request = firstArgument as HttpRequest
                val successCallback = secondArgument as app.callback.SuccessCallback
                // Clearing lastRequest lets a later 401 on this request start a new refresh and
                // retry.
                if (request == responseParser.lastRequest) {
                    responseParser.lastRequest = null
                }
                successCallback.success(response)
            }
        }
    }
}
