/*
 * Routes a successful response by kind. Kind 0 clears the retry marker and forwards to the wrapped
 * callback, kind 1 passes an exchange response to AuthTokenProvider, and every other kind passes
 * an auth-code response.
 */
package auth.toolkit

import auth.callback.ImageResponse
import request.HttpRequest
import uk.co.quarator.authtoolkit.federatedFlow.AuthTokenProvider

class SuccessCallback(
    private val target: Any,
    private val firstArgument: Any,
    private val secondArgument: Any,
    private val kind: Int
) : app.callback.SuccessCallback {

    override fun success(response: ImageResponse) {
        when (kind) {
            0 -> {
                val responseParser = target as TokenRequest
                val request = firstArgument as HttpRequest
                val successCallback = secondArgument as app.callback.SuccessCallback
                // The marker is cleared only when this request is the one recorded, so another
                // request's pending retry is left alone.
                if (request == responseParser.lastRequest) {
                    responseParser.lastRequest = null
                }
                successCallback.success(response)
            }

            // The casts require target, firstArgument and secondArgument to match the kind's
            // types, otherwise a ClassCastException is thrown.
            1 -> AuthTokenProvider.onExchangeResponse(
                target as AuthTokenProvider,
                firstArgument as Function0<*>,
                secondArgument as Function0<*>,
                response
            )

            else -> AuthTokenProvider.onRequestAuthCodeResponse(
                target as AuthTokenProvider,
                firstArgument as Function1<*, *>,
                secondArgument as Function0<*>,
                response
            )
        }
    }
}
