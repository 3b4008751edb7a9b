/*
 * Asks the session's sign-in flow to sign in whenever any bus event arrives, passing on the
 * sign-in history, or logs a warning and returns when no flow exists.
 */
package uk.co.quarator.maf.obtadex

import android.util.Log
import app.auth.AuthManager
import app.auth.AuthSessionManager
import uk.co.quarator.maf.eventbus.MAFEventBus

open class OBTADEXSignInEventConsumer(private val authManager: AuthManager) : MAFEventBus.Consumer {
    override fun eventReceived(event: MAFEventBus.Event?) {
        // The injected manager must be an AuthSessionManager, or this cast throws.
        val sessionManager = authManager as AuthSessionManager
        val authFlow = sessionManager.authorizationCoordinator ?: run {
            Log.w("OBTADEX", "sign-in requested, but this build holds no sign-in flow")
            return
        }
        // As in registration, a local sign-out makes the user count as never signed in.
        val locallySignedOut = sessionManager.autoSignInStorage.read("local_sign_out_flag") == "true"
        val signInHistory = sessionManager.signInHistory
        // The leading sign-in parameters keep their defaults
        authFlow.signIn(
            hasSignedInBefore = if (locallySignedOut) false else signInHistory.hasSignedInBefore(),
            mostRecentSignInOption = signInHistory.mostRecentSignInOption
        )
    }
}
