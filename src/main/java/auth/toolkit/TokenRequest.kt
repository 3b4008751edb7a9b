package auth.toolkit

import request.HttpRequest

/**
 * lastRequest is set to null by HandlerTask when the refresh fails.
 */
class TokenRequest(val tokenRefresher: AccessTokenRefresher) {
    var lastRequest: HttpRequest? = null
}
