package app.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.TokenExchanger
import auth.toolkit.SignInOption

/** Makes the one-tap screen's view model from what the sign-in manager left in OneTapSignInState. */
class SignInViewModelFactory(
    private val tokenExchanger: TokenExchanger?,
    private val askAutoSignIn: Boolean,
    private val signInOption: SignInOption?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OneTapSignInViewModel(tokenExchanger, askAutoSignIn, signInOption) as T
}
