/*
 * Runs a token refresh through the token provider and passes the outcome to app-wide listeners and
 * to one per-call listener. refreshTokens records the listener, syncs cookies and starts the
 * refresh with a DeferredAction for success and a RefreshFailureHandler for failure, both pointing
 * back at this instance. Those callbacks end in the companion functions, which read the stored
 * listener, so it is state shared between the call and its result.
 */
package app.auth.session

import app.auth.AuthConfiguration
import app.auth.RefreshTokenListener
import auth.toolkit.ConfigAnalyticsReporter
import auth.toolkit.RemoteConfigRepository
import app.cookies.CookieSync
import app.holder.AppConfig
import session2.ActiveProfileId
import auth.token.AccessToken
import auth.token.RefreshToken
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TokenRefresher(
    private val cookieClearer: CookieSync,
    private val authConfiguration: AuthConfiguration,
    private val authDelayExecutor: ScheduledExecutorService,
    private val configRepo: RemoteConfigRepository,
    private val tokenProvider: TokenProvider,
    private val signInStatSender: ConfigAnalyticsReporter
) {

    /**
     * Only the listener from the most recent refreshTokens call is held, so a second call before
     * the first finishes replaces it and the earlier caller is not notified.
     */
    var refreshCallback: RefreshTokenListener? = null

    fun refreshTokens(
        authenticationTokensStorage: Factory,
        refreshToken: RefreshToken,
        accessToken: AccessToken?,
        callback: RefreshTokenListener?,
        session: ActiveProfileId?
    ) {
        refreshCallback = callback
        cookieClearer.syncCookies()
        // The scope comes from the last known remote config at the time of the call.
        tokenProvider.refresh(
            authenticationTokensStorage,
            refreshToken,
            accessToken,
            DeferredAction(this, 0),
            RefreshFailureHandler(this, 0),
            session,
            configRepo.getLastKnownConfig().scope
        )
    }


    companion object {
        fun notifyRefreshFailed(owner: TokenRefresher, statusCode: Int, statusMessage: String) {
            val message = RefreshTokenFailedEvent(
                owner.authConfiguration.messageId,
                statusMessage,
                statusCode
            )
            AppConfig.getInstance().dispatchEvent {
                it.onRefreshTokenFailed(message)
            }

            owner.refreshCallback?.onRefreshTokenFailed(message)
        }

        fun tokenRefresher(owner: TokenRefresher) {
            // Cookies are synced again after success, as they were before the request.
            owner.cookieClearer.syncCookies()
            val completed = RefreshTokenCompletedEvent(owner.authConfiguration.messageId)
            AppConfig.getInstance().dispatchEvent { it.onRefreshTokenCompleted(completed) }
            owner.refreshCallback?.onRefreshTokenCompleted(completed)
            // Runs once the configured token replication time has passed
            owner.authDelayExecutor.schedule(
                Runnable {
                    owner.signInStatSender.sendTokenTrigger()
                },
                owner.configRepo.getLastKnownConfig().tokenReplicationTime.toLong(),
                TimeUnit.SECONDS
            )
        }
    }
}
