/*
 * Handles a failed request in two steps. It first makes sure the session's handler queue has a
 * handler, then hands the error to a ResponseErrorRunnable on that queue.
 */
package auth.toolkit

import android.os.Handler
import android.os.Looper
import auth.callback.ErrorCallback
import auth.callback.LoadError
import request.HttpRequest
import thread.QueueLooperThread

class RequestErrorCallback(
    private val owner: AuthSession,
    private val responseParser: TokenRequest,
    private val request: HttpRequest,
    private val task: RequestTask,
    private val successCallback: app.callback.SuccessCallback,
    private val errorCallback: ErrorCallback
) : ErrorCallback {

    override fun error(error: LoadError) {
        val queue = owner.handlerQueue
        // Bind the queue to the current looper, or start a looper thread when there is none
        if (Looper.myLooper() != null) {
            // Handler() binds to the calling thread's looper, and work already waiting in the
            // queue is then flushed to it.
            queue.handler = Handler()
            queue.flushPending()
        } else {
            QueueLooperThread(queue, 0).start()
        }

        val t = ResponseErrorRunnable(
            owner,
            responseParser,
            task,
            errorCallback,
            successCallback,
            error,
            request
        )
        val target = owner.handlerQueue
        val handler = target.handler
        // While the queue still has no handler, the runnable is kept in pending rather than run.
        if (handler == null) {
            target.pending.add(t)
        } else {
            handler.post(t)
        }
    }
}
