package auth.toolkit

import request.HttpRequest

/**
 * request is set to null by HandlerTask when the refresh fails.
 */
internal class TokenRequest(val tokenRefresher: AccessTokenRefresher) {
    var request: HttpRequest? = null
}
