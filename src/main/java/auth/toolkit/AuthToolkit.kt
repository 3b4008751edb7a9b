package auth.toolkit

import androidx.lifecycle.MutableLiveData
import app.auth.AuthEventListener
import app.auth.AuthManager
import app.auth.AuthSessionManager
import auth.callback.ImageLoader2
import events.EventConsumerProvider
import fonts.DefaultFontProvider
import signout.PreSignOutTaskRegistry
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow

class AuthToolkit internal constructor(
    internalAuthManager: AuthSessionManager,
    eventConsumerProvider: EventConsumerProvider,
    preSignOutTaskRegistry: PreSignOutTaskRegistry,
    internalFontProvider: DefaultFontProvider
) {

    val authManager: AuthManager = internalAuthManager
    val eventConsumerProvider: EventConsumerProvider = eventConsumerProvider
    val preSignOutTasks: PreSignOutTaskRegistry = preSignOutTaskRegistry
    val fontProvider: DefaultFontProvider = internalFontProvider

    /** One refresh at a time for every session client, as they share the refresh token. */
    private val tokenRefresher = AuthTokenRefresher(internalAuthManager)

    /**
     * Each construction overwrites the shared instance, so the most recently built toolkit wins.
     */
    init {
        instance = this
        // the toolkit is ready: screens waiting for it (account linking) go on
        signedIn.value = true
    }

    /**
     * Builds a new session on every call, sending the wrapped client's requests as the signed-in
     * user.
     */
    fun createFlow(wrappedHttpClient: ImageLoader2): AuthSession {
        return AuthSession(wrappedHttpClient, authManager, tokenRefresher)
    }

    companion object {
        internal var instance: AuthToolkit? = null

        /**
         * Starts false; true once a toolkit is set up.
         */
        val signedIn: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * Same object as signedIn, so both names see the same updates.
         */
        val isSignedIn: MutableLiveData<Boolean> = signedIn

        internal var federatedFlow: FederatedAuthenticationFlow? = null

        internal var authRequest: ImageLoader2? = null

        /** The toolkit's plain HTTP client, which the signed-in client wraps. */
        internal var httpClient: ImageLoader2? = null

        /** The auth listener of the device's push-notification registration, while registered. */
        internal var registrationTask: AuthEventListener? = null

    }
}
