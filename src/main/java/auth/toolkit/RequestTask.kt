package auth.toolkit

import auth.callback.Cancellable

/**
 * The handle AuthSession.load returns at once: the request may be sent later (after a token
 * refresh, or again after a 401), so a cancel is kept and forwarded to the request in flight.
 */
class RequestTask : Cancellable {
    @Volatile
    var delegate: Cancellable? = null

    @Volatile
    var cancelled: Boolean = false

    override fun cancel() {
        cancelled = true
        delegate?.cancel()
    }
}
