package tabhost

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth2.AuthFlowCallbacks
import app.data.AuthResponse
import app.data.DeepLinkUri
import auth.SignInStep
import auth.toolkit.SignInOption

/**
 * What the custom-tab and fallback sign-in screens are handed by the sign-in manager (through
 * FontUtils): the sign-in URL, the manager's callbacks and, for the fallback, its WebView client.
 * The custom-tab screen's step is in state; the redirect's code is exchanged by deepLinkSignIn.
 */
class SignInViewModel(
    val federated: Boolean,
    val authFlowCallbacks: AuthFlowCallbacks?,
    val authUrl: String,
    val webViewClient: AuthWebViewClient?,
    val askAutoSignIn: Boolean,
    val signInOption: SignInOption?,
) : ViewModel() {
    val callbacks: AuthFlowCallbacks? get() = authFlowCallbacks
    val state = MutableLiveData<SignInStep>()
    val ready: Boolean get() = authFlowCallbacks != null
    var deepLinkUri: DeepLinkUri? = null

    suspend fun deepLinkSignIn(uri: DeepLinkUri) {
        val callbacks = authFlowCallbacks ?: return
        val response = AuthResponse(uri.code!!, uri.marketingOptIn)
        if (runCatching { callbacks.exchangeTokens(response).getOrThrow() }.isFailure) {
            callbacks.reportSignInFailure()
            state.postValue(SignInStep.FINISH)
        } else if (askAutoSignIn) {
            state.postValue(SignInStep.AUTO_SIGN_IN)
        } else {
            finishSignIn(signInOption)
        }
    }

    /** Called with the auto sign-in option the user picked, or the one given at the start. */
    fun finishSignIn(option: SignInOption?) {
        deepLinkUri?.let { authFlowCallbacks?.handleAuthResponse(AuthResponse(it.code!!, it.marketingOptIn), option) }
        state.postValue(SignInStep.FINISH)
    }
}
