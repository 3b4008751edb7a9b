package auth.toolkit

/**
 * Once a refresh succeeds, retries the original request through kind 1 of TaskRunner on
 * the worker thread.
 */
internal class SuccessNotifier(private val callback: TokenRefreshCallback) : RefreshSuccessCallback {
    override fun success() {
        val refreshCallback = callback
        val client = refreshCallback.client
        val worker = client.handlerQueue
        val task = TaskRunner(
            client,
            refreshCallback.pendingRequest,
            refreshCallback.request,
            refreshCallback.successCallback,
            refreshCallback.errorCallback,
            1
        )
        // Queued on the worker while it has no handler yet, so the retry is not lost.
        val handler = worker.handler
        if (handler == null) {
            worker.pending.add(task)
        } else {
            handler.post(task)
        }
    }
}
