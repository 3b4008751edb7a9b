/*
 * Supplies AccountViewModel instances, built from the factory's nullable dependencies, to the
 * lifecycle ViewModelProvider.
 */
package accountlinking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthManager
import events.EventConsumerProvider
import session2.SessionBinding
import auth.toolkit.RemoteConfigSource
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider

class AccountLinkingViewModelFactory(
    private val tokenProvider: TokenProvider?,
    private val accountStorage: AuthManager?,
    private val settingsStore: SessionBinding?,
    private val featureFlagsLazy: EventConsumerProvider?,
    private val analytics: RemoteConfigSource?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so requesting another ViewModel type fails with
        // ClassCastException where the result is used.
        return AccountViewModel(tokenProvider, accountStorage, settingsStore, featureFlagsLazy, analytics) as T
    }
}
