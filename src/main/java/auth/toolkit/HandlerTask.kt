/*
 * Serves as the failure hook for a token refresh and picks its delivery from type as the class
 * comment describes; target is read only for types other than 0.
 */
package auth.toolkit

import android.os.Handler
import android.os.Looper
import auth.callback.ErrorCallback
import auth.callback.LoadError

/**
 * Type 0 reports an error to the wrapped callback on the main thread;
 * any other type fails a pending token request.
 */
internal class HandlerTask(
    private val type: Int,
    private val target: Any,
    private val argument: Any
) : RefreshFailureCallback {

    override fun failure() {
        when (this.type) {
            0 -> {
                val callback = this.argument as ErrorCallback
                Handler(Looper.getMainLooper()).post { callback.error(LoadError(2001, null)) }
            }
            else -> {
                val schedule = this.target as TokenRequest
                val callback = this.argument as TokenRefreshCallback
                // Clears the request's lastRequest, then delivers the callback's authError on the
                // client's handler, or adds the task to the queue's pending list while no handler
                // exists yet.
                schedule.lastRequest = null
                val worker = callback.client.handlerQueue
                val task = Runnable { callback.errorCallback.error(callback.authError) }
                val handler = worker.handler
                if (handler == null) {
                    worker.pending.add(task)
                } else {
                    handler.post(task)
                }
            }
        }
    }
}
