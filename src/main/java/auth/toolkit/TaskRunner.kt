/*
 * Runs a request either after a token refresh (kind 0) or straight away (other kinds). After a
 * successful refresh, a kind 1 SuccessTask dispatches the request; after a failed one, a
 * HandlerTask reports through the error wrapper.
 */
package auth.toolkit

import auth.callback.ErrorCallback
import auth.callback.LoadError
import app.auth.NotAuthorisedException
import request.HttpRequest

class TaskRunner(
    private val owner: AuthSession,
    private val task: RequestTask,
    private val request: HttpRequest,
    private val successCallbackWrapper: app.callback.SuccessCallback,
    private val errorCallbackWrapper: ErrorCallback,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val tokenRefresher = owner.tokenRefresher
                (tokenRefresher as AuthTokenRefresher).refresh(
                    SuccessTask(owner, task, request, successCallbackWrapper, errorCallbackWrapper),
                    HandlerTask(0, owner, errorCallbackWrapper)
                )
            }

            else -> {
                try {
                    owner.dispatch(task, request, successCallbackWrapper, errorCallbackWrapper)
                } catch (exception: NotAuthorisedException) {
                    // Here the 2002 error is delivered on the thread running this runnable, unlike
                    // SuccessTask, which posts it to the main looper.
                    errorCallbackWrapper.error(LoadError(2002, null))
                }
            }
        }
    }
}
