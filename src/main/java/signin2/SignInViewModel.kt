package signin2

import androidx.lifecycle.ViewModel
import obtadex.ServiceClient

/**
 * Holds the authenticator that the fragment and click listener cast to ObtaDexSignInMonitor.
 */
class SignInViewModel(privacyPolicyURLString: String, solmevanAuthenticator: ServiceClient) :
    ViewModel() {
    val authenticator: ServiceClient
    init {
        authenticator = solmevanAuthenticator
    }
}
