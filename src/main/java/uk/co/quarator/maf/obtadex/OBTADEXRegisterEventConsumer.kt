/*
 * Starts the session's sign-in flow in register mode whenever any bus event reaches it, and
 * ignores the event itself. Before starting, it copies the sign-in history onto the flow and sets
 * whether a recent option is suggested. Without a flow it logs a warning and stops.
 */
package uk.co.quarator.maf.obtadex

import android.util.Log
import app.auth.AuthSessionManager
import auth.toolkit.AuthHttpRequestBuilder
import auth.toolkit.AuthToolkit
import auth.toolkit.SignInOption
import authflow.AuthFlowMode
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow
import uk.co.quarator.maf.eventbus.MAFEventBus

open class OBTADEXRegisterEventConsumer : MAFEventBus.Consumer {
    override fun eventReceived(event: MAFEventBus.Event?) {
        val federatedFlow: FederatedAuthenticationFlow? = AuthToolkit.federatedFlow
        val authManager = AuthHttpRequestBuilder.requireAtk().authManager as AuthSessionManager
        // A stored local sign-out overrides the history, so hasSignedInBefore is false even for a
        // returning user.
        val locallySignedOut = authManager.autoSignInStorage.read("local_sign_out_flag") == "true"
        val signInHistory = authManager.signInHistory
        val hasSignedInBefore = if (locallySignedOut) false else signInHistory.hasSignedInBefore()
        val mostRecentSignInOption = signInHistory.mostRecentSignInOption
        val authFlow = authManager.authorizationCoordinator ?: run {
            Log.w("OBTADEX", "registration requested, but this build holds no sign-in flow")
            return
        }
        authFlow.hasSignedInBefore = hasSignedInBefore
        authFlow.mostRecentSignInOption = mostRecentSignInOption
        // A recent option is suggested only for a known previous option, and a local sign-out
        // gives false here whatever option is stored.
        authFlow.suggestRecentSignInOption = hasSignedInBefore && mostRecentSignInOption != SignInOption.NEVER
        authFlow.start(AuthFlowMode.REGISTER, null, false)
    }
}
