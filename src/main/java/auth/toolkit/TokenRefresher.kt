/*
 * Combines token refreshes: each caller's success and failure callbacks join shared lists, and
 * only a call made while no refresh is running starts one. That call first fetches the flagpole
 * status and waits for it. State 1 fails every queued failure callback. Otherwise the auth manager
 * refreshes with the stored refresh token and reports to a RefreshResultCallback bound to this
 * refresher.
 */
package auth.toolkit

import app.auth.AuthManager
import authentication.DefaultAuthManager
import authentication.RefreshUnavailableException
import credentials.RefreshToken
import flagpole.Flagpole
import flagpole.FlagpoleResponseCallback
import flagpole.FlagpoleStatus
import flagpole.RemoteFlagpole
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

internal class TokenRefresher(
    authManager: DefaultAuthManager,
    private val refreshScheduler: Flagpole,
    private val tokenStore: TokenStore
) : AccessTokenRefresher {

    private val authManager: AuthManager = authManager
    private val pendingRequests: MutableList<RefreshFailureCallback> = ArrayList()
    @Volatile
    private var refreshing: Boolean = false
    private val pendingCallbacks: MutableList<RefreshSuccessCallback> = ArrayList()

    @Synchronized
    fun reset() {
        pendingRequests.clear()
        pendingCallbacks.clear()
        refreshing = false
    }

    /**
     * @param callback Callback kept until the refresh completes.
     * @param task Task run when the refresh fails.
     */
    @Synchronized
    fun refresh(callback: RefreshSuccessCallback, task: RefreshFailureCallback) {
        // Signed-out callers fail at once and join neither list.
        if (!(authManager as DefaultAuthManager).isSignedIn()) {
            task.failure()
            return
        }
        pendingCallbacks.add(callback)
        pendingRequests.add(task)
        if (!refreshing) {
            val flagpole = refreshScheduler as RemoteFlagpole
            val lock = CountDownLatch(1)
            val statusHolder = arrayOfNulls<FlagpoleStatus>(1)
            val statusRequest = flagpole.statusRequest()
            val onSuccess = FlagpoleResponseCallback(flagpole, statusHolder, lock)
            val onError = FlagpoleResponseCallback(flagpole, statusHolder, lock)
            flagpole.httpClient.sendAsync(statusRequest, onSuccess, onError)
            try {
                // The wait happens inside the synchronized method, so other refresh and reset
                // calls block until the status arrives.
                lock.await()
            } catch (ex: InterruptedException) {
            }
            flagpole.status = statusHolder[0]
            if (flagpole.currentStatus().state() == 1) {
                // The list is copied before reset clears it, and the callbacks run afterwards, so
                // a failure callback that calls refresh again starts from an empty, idle state;
                // queued success callbacks are dropped.
                val failures = ArrayList(pendingRequests)
                reset()
                for (pendingRequest in failures) {
                    pendingRequest.failure()
                }
                return
            }
            refreshing = true
            val resultCallback = RefreshResultCallback(this)
            val manager = authManager as DefaultAuthManager
            try {
                manager.refreshTokens(manager.credentialStore.refreshToken().orNull() as RefreshToken?, resultCallback)
            } catch (ex: RefreshUnavailableException) {
                // When refreshTokens throws RefreshUnavailableException, the same result callback
                // goes to onRefreshUnavailable instead.
                manager.onRefreshUnavailable(resultCallback)
            }
        }
    }
}
