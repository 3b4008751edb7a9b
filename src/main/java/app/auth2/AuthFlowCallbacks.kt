/*
 * Adapts the ReaderApi callbacks to the shared AuthManager session, which holds all state used
 * here. Success callbacks pass control to handleSignInSuccess. Cancel, stop, start and failure
 * callbacks send analytics through signInStatSender. The suspend methods trade an authorisation
 * code for a Result from session.tokenProvider, so the session's code verifier and remote config
 * must be ready before they run.
 */
package app.auth2

import app.auth.FirebaseTokenProvider as DefaultAuthConfiguration
import app.data.AuthResponse
import app.holder.AppConfig
import app.reader.ReaderApi
import auth.toolkit.SignInOption as PromptResponse
import auth.toolkit.RemoteConfigRepository
import signin.AuthFlow
import signin.HelpTarget
import signin.SignInMode
import uk.co.quarator.iDAuth.events.SignInFailedEvent

class AuthFlowCallbacks(val session: AuthManager) : ReaderApi {
    override fun onSuccess() {
        // Passes null because no AuthResponse exists on this path; handleAuthResponse passes a
        // real one.
        session.handleSignInSuccess(null)
    }

    override fun cancel() {
        session.signInStatSender.reportAutomotive(HelpTarget.REGISTRATION)
    }

    override fun stop() {
        session.signInStatSender.reportAutomotive(HelpTarget.HELP)
    }

    override fun start() {
        val mode = session.signInType
        val stats = session.signInStatSender
        // FEDERATED mode sends "termination"/"close"; every other mode sends
        // "signing-in"/"auth.cancel".
        if (mode == SignInMode.FEDERATED) {
            stats.sendEvent("termination", "close")
        } else {
            stats.sendEvent("signing-in", "auth.cancel")
        }
    }

    override suspend fun fetchTitle(code: String): Result<Any?> {
        val provider = session.tokenProvider
        // Wraps the bare code with null as the second field.
        val response = AuthResponse(code, null)
        val verifier = session.pkcePerformer.codeVerifier
        // The cast throws ClassCastException if configRepo is another type. The scope comes from
        // the last known config, not from the caller.
        val scope = (session.configRepo as RemoteConfigRepository).getLastKnownConfig().scope
        return provider.exchange(response, verifier, scope)
    }

    override suspend fun fetchPage(
        code: String,
        scope: String,
    ): Result<Any?> {
        val provider = session.tokenProvider
        val url = session.buildUrl(AuthFlow.NATIVE)
        return provider.authorise(code, scope, url)
    }

    /**
     * Does the same exchange as fetchTitle but takes a ready-made AuthResponse. The run block adds
     * no behaviour.
     */
    suspend fun exchangeTokens(response: AuthResponse): Result<Any?> =
        run {
            val provider = session.tokenProvider
            val verifier = session.pkcePerformer.codeVerifier
            val scope = (session.configRepo as RemoteConfigRepository).getLastKnownConfig().scope
            provider.exchange(response, verifier, scope)
        }

    fun reportSignInFailure() {
        session.signInStatSender.sendEvent("signing-in", "auth.failure")
        val dispatcher = AppConfig.getInstance()
        // The event carries the auth configuration's message id, fixed text and the number 3. The
        // cast throws if authConfiguration is not the imported provider type.
        val event = SignInFailedEvent(
            (session.authConfiguration as DefaultAuthConfiguration).getMessageId(),
            "Token provider failed when exchanging and storing auth tokens",
            3,
        )
        dispatcher.dispatchEvent { it.onSignInFailed(event) }
    }

    fun handleAuthResponse(
        authResponse: AuthResponse,
        pickerContext: PromptResponse?,
    ) {
        if (pickerContext != null) {
            session.signInStatSender.reportAutoSignIn(pickerContext)
        }
        // This is assigned even when null, which clears an earlier pick. It is set before
        // handleSignInSuccess runs.
        session.pickedSignInOption = pickerContext
        session.handleSignInSuccess(authResponse)
    }
}
