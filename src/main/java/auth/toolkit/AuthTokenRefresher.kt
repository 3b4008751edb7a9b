/*
 * Coalesces token refreshes: callers' callbacks are queued under the lock, the first queued caller
 * starts the session manager's refresh, and its outcome is handed to every waiting caller.
 */
package auth.toolkit

import app.auth.AuthSessionManager
import app.auth.RefreshTokenListener
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent

/**
 * Runs one token refresh at a time through the session manager; callers that arrive while it runs
 * wait for the same outcome.
 */
class AuthTokenRefresher(private val authManager: AuthSessionManager) : AccessTokenRefresher, RefreshTokenListener {
    private val successCallbacks = ArrayList<RefreshSuccessCallback>()
    private val failureCallbacks = ArrayList<RefreshFailureCallback>()

    override fun refresh(success: RefreshSuccessCallback, failure: RefreshFailureCallback) {
        val first = synchronized(this) {
            successCallbacks.add(success)
            failureCallbacks.add(failure)
            // True only for the first caller since the last outcome; later callers just wait.
            successCallbacks.size == 1
        }
        if (first) {
            authManager.refreshTokens(null, this)
        }
    }

    override fun onRefreshTokenCompleted(event: RefreshTokenCompletedEvent) {
        // The callbacks are copied and cleared inside the lock and run outside it, so a callback
        // that calls refresh starts a new refresh.
        val waiting = synchronized(this) { ArrayList(successCallbacks).also { reset() } }
        waiting.forEach { it.success() }
    }

    override fun onRefreshTokenFailed(event: RefreshTokenFailedEvent) {
        val waiting = synchronized(this) { ArrayList(failureCallbacks).also { reset() } }
        waiting.forEach { it.failure() }
    }

    private fun reset() {
        successCallbacks.clear()
        failureCallbacks.clear()
    }
}
