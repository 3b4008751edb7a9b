package app.signout

import app.auth.AuthConfiguration
import app.autosignin.AutoSignInSyncer
import app.cookies.CookieSync
import app.holder.AppConfig
import auth.toolkit.ErrorReporter
import signout.PreSignOutTaskRegistry
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStoreException
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Signs the user out: runs the pre-sign-out tasks (push deregistration), then removes the stored
 * tokens and the auto sign-in data, clears the session cookies (when the IDCTA config names the
 * session host) and tells the auth listeners
 * (SignedOutEvent). When a pre-sign-out task fails nothing is removed and a SignOutFailedEvent is
 * sent instead. The work runs on its own thread, as the tasks make network calls.
 */
class SignOutCoordinator(
    private val authConfiguration: AuthConfiguration,
    private val simpleStore: KeyValueStore,
    private val cookieClearer: CookieSync,
    private val preSignOutTaskRegistry: PreSignOutTaskRegistry,
    private val reporter: ErrorReporter,
    private val loginProviderWriter: AutoSignInSyncer,
    private val executor: Executor = Executors.newSingleThreadExecutor()
) {

    /**
     * signOutReason is passed on in the SignedOutEvent (SignedOutEvent.REASON_*); clearTokens
     * removes the stored tokens.
     */
    fun performSignOut(signOutReason: Int, clearTokens: Boolean) {
        executor.execute {
            if (!preSignOutTaskRegistry.runTasks()) {
                reporter.reportError(4204, "signed-out-failed-due-to-registrar-error")
                val event = SignOutFailedEvent(
                    authConfiguration.messageId,
                    "The AuthManager prevents sign out when de-registration from Personal Push Notifications fails.",
                    1
                )
                AppConfig.getInstance().dispatchEvent { it.onSignOutFailed(event) }
                return@execute
            }
            if (clearTokens) {
                try {
                    (simpleStore as TokenStore).saveAll(TOKEN_KEYS.associateWith { null })
                } catch (e: KeyValueStoreException) {
                    reporter.reportError(4213, e.localizedMessage)
                }
                loginProviderWriter.clearContentProvider()
            }
            // Without an IDCTA config there is no known session host and so no session cookie.
            if (cookieClearer.request.sessionEndpoints.url.isNotEmpty()) {
                cookieClearer.syncCookies()
            }
            val event = SignedOutEvent(authConfiguration.messageId, signOutReason)
            AppConfig.getInstance().dispatchEvent { it.onSignedOut(event) }
        }
    }

    companion object {
        private val TOKEN_KEYS = listOf(
            "ACCESS_TOKEN", "REFRESH_TOKEN", "ID_TOKEN", "USER_CORE", "COMSCORE_HASHED_USER_ID",
            "TOKEN_REFRESH_TIMESTAMP", "ACTIVE_PROFILE_ID", "PROFILE_ACCESS_TOKEN", "PROFILE_ID_TOKEN",
            "PROFILE_USER_CORE", "PROFILE_COMSCORE_HASHED_USER_ID", "PROFILE_TOKEN_REFRESH_TIMESTAMP"
        )
    }
}
