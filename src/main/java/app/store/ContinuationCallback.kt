package app.store

import app.callback.Callback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Provides a Callback implementation that will resume a given
 * Continuation.
 */
class ContinuationCallback(private val continuation: Continuation<Unit>) : Callback {

    /**
     * Only one of these may be called, once, because a continuation resumes at most once.
     */
    override fun onError() {
        continuation.resumeWithException(Exception())
    }

    override fun onSuccess() {
        continuation.resume(Unit)
    }

}
