package app.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.TokenExchanger
import app.data.AuthResponse
import auth.toolkit.SignInOption
import kotlinx.coroutines.launch
import signin.AuthFlow

/**
 * One-tap sign-in: a saved name and password from the device's credential store are turned into a
 * code and exchanged for tokens through the sign-in manager (tokenExchanger). signInResult gets true
 * once signed in, false when it failed.
 */
class OneTapSignInViewModel(
    val tokenExchanger: TokenExchanger?,
    val askAutoSignIn: Boolean,
    val signInOption: SignInOption?,
) : ViewModel() {
    val signInResult = MutableLiveData<Boolean>()
    var signInStarted = false

    fun signIn(username: String, password: String) {
        val exchanger = tokenExchanger ?: return
        viewModelScope.launch {
            val signedIn = runCatching {
                val code = exchanger.session.tokenProvider
                    .authorise(username, password, exchanger.session.buildUrl(AuthFlow.NATIVE)).getOrThrow()
                exchanger.exchangeCode(code).getOrThrow()
            }.isSuccess
            if (signedIn && !askAutoSignIn) finish(signInOption)
            signInResult.value = signedIn
        }
    }

    /** Ends a successful sign-in with the auto sign-in option the user picked (or was given). */
    fun finish(option: SignInOption?) {
        tokenExchanger?.session?.run {
            pickedSignInOption = option
            handleSignInSuccess(null)
        }
    }
}
