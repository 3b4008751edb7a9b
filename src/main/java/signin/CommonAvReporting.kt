package signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.AuthFlowCallbacks
import auth.toolkit.SignInOption
import tabhost.AuthWebViewClient
import tabhost.SignInViewModel

/** Makes the sign-in screens' view model from the state the sign-in manager left in FontUtils. */
class CommonAvReporting(
    private val enabled: Boolean,
    private val config: AuthFlowCallbacks?,
    private val url: String,
    private val store: AuthWebViewClient?,
    private val secure: Boolean,
    private val settings: SignInOption?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SignInViewModel(enabled, config, url, store, secure, settings) as T
}
