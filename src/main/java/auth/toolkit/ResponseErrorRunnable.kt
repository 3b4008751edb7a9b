/*
 * Decides, on the session's handler queue, whether a failed request gets a token refresh and retry
 * or is reported to the caller's error callback.
 */
package auth.toolkit

import auth.callback.ErrorCallback
import auth.callback.LoadError
import request.HttpRequest

class ResponseErrorRunnable(
    private val owner: AuthSession,
    private val responseParser: TokenRequest,
    private val task: RequestTask,
    private val errorCallback: ErrorCallback,
    private val successCallback: app.callback.SuccessCallback,
    private val error: LoadError,
    private val request: HttpRequest
) : Runnable {

    override fun run() {
        val response = error.response
        val retryCallback = TokenRefreshCallback(owner, task, request, successCallback, errorCallback, error)

        // A 401 triggers one token refresh and retry, unless this request was already retried
        if (response != null && response.length == 401 && request != responseParser.lastRequest) {
            // Recording the request marks it as retried. If the retry fails the same way, the else
            // branch reports the error instead of refreshing again. A successful kind 0
            // SuccessCallback clears the mark.
            responseParser.lastRequest = request
            val successListener = SuccessNotifier(retryCallback)
            val failureListener = HandlerTask(1, responseParser, retryCallback)
            (responseParser.tokenRefresher as AuthTokenRefresher).refresh(successListener, failureListener)
        } else {
            // Clearing lastRequest lets a later failure of any request start a fresh refresh.
            responseParser.lastRequest = null
            val queue = owner.handlerQueue
            val errorRunnable = Runnable { errorCallback.error(error) }
            val handler = queue.handler
            if (handler == null) {
                queue.pending.add(errorRunnable)
            } else {
                handler.post(errorRunnable)
            }
        }
    }
}
