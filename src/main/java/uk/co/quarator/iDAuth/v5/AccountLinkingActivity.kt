/*
 * Drives account linking from the shared sign-in state. onCreate observes AuthToolkit.signedIn
 * through an ObserverAdapter that wraps a DispatchLambda holding the saved state. It also posts a
 * DispatchRunnable on the main looper to run after timeoutMillis. startAccountLinking needs
 * accountLinkingViewModel to be assigned first, and it installs the consent and failure actions on
 * the session manager before either of its branches starts.
 */
package uk.co.quarator.iDAuth.v5

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import accountlinking.getAction
import accountlinking.getConsentAction
import accountlinking.AccountViewModel
import accountlinking.ObserverAdapter
import androidx.appcompat.app.AlertDialog
import app.receiver.BaseActivity2
import app.auth.AuthSessionManager
import app.auth2.AuthManager
import app.auth.LaunchConsentAction
import app.dashboard.ViewUpdateObserver
import app.flow.DispatchLambda
import app.jobs.DispatchRunnable
import auth.toolkit.AuthToolkit

class AccountLinkingActivity : BaseActivity2() {

    var isReady = false
    var signInDialog: AlertDialog? = null
    var loadingDialog: AlertDialog? = null
    /**
     * This is used as the delay, in milliseconds, for the runnable posted in onCreate.
     */
    val timeoutMillis = 5000L

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var accountLinkingViewModel: AccountViewModel


    /**
     * Observes the sign-out state, registers the success and failure callbacks and then
     * refreshes when already signed in or starts the sign-in flow otherwise.
     */
    fun startAccountLinking() {
        val observer = ViewUpdateObserver(this, 8)
        accountLinkingViewModel.signOutState.observe(this, observer)
        val userId = accountLinkingViewModel.clientId
        val authSessionManager = accountLinkingViewModel.sessionRepository

        // A null sessionRepository skips the whole flow, including setting the callbacks.
        authSessionManager?.let {
            // A repository of any other type throws ClassCastException here.
            val sessionManager = it as AuthSessionManager
            // The callbacks are set before either branch runs, so they are already in place when
            // signing in or granting consent finishes.
            sessionManager.success = getConsentAction(accountLinkingViewModel)
            sessionManager.failure = getAction(accountLinkingViewModel)
            if (sessionManager.isSignedIn()) {
                sessionManager.launchAccountLinkingConsent()
            }else{
                (sessionManager.authorizationCoordinator as AuthManager).startSignIn(LaunchConsentAction(sessionManager), userId, true, this)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with (AuthToolkit.signedIn) {
            var dispatchLambda = DispatchLambda(7, this@AccountLinkingActivity, savedInstanceState)
            var observerAdapter = ObserverAdapter(12, dispatchLambda)
            observe(this@AccountLinkingActivity, observerAdapter)
        }
        // The runnable is posted whether or not the signed-in observer has fired by then.
        Handler(Looper.getMainLooper())
                .postDelayed(DispatchRunnable(this, 12), timeoutMillis)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
