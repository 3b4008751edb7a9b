package auth.toolkit

import auth.callback.ErrorCallback
import auth.callback.LoadError
import auth.callback.SuccessCallback
import request.HttpRequest

/**
 * A request that was answered 401, waiting for the token refresh: retried on success
 * (SuccessNotifier), its error reported on failure (HandlerTask type 1).
 */
class TokenRefreshCallback(
    val client: AuthSession,
    val pendingRequest: RequestTask,
    val request: HttpRequest,
    val successCallback: SuccessCallback,
    val errorCallback: ErrorCallback,
    val authError: LoadError
)
