package auth.toolkit

import androidx.lifecycle.d1_2
import app.analytics6.AnalyticsTracker
import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.core3.ServiceFactory
import app.player.Dispatcher
import app.profile.NotificationsAccountListener
import auth.callback.ImageLoader2
import media3.DummyMediaDrm
import session.IdctaConfigRepository
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow
import java.util.concurrent.Executor

class AuthToolkit internal constructor(
    internalAuthManager: AuthSessionManager,
    internalAuthHTTPClientFactory: android.support.v4.media.b_2,
    eventConsumerProvider: Dispatcher,
    preSignOutTaskRegistry: ServiceFactory,
    internalFontProvider: DummyMediaDrm
) {

    val authManager: AuthManager = internalAuthManager
    val httpClientFactory: android.support.v4.media.b_2 = internalAuthHTTPClientFactory
    val eventConsumerProvider: Dispatcher = eventConsumerProvider
    val preSignOutTasks: ServiceFactory = preSignOutTaskRegistry
    val fontProvider: DummyMediaDrm = internalFontProvider

    /**
     * Each construction overwrites the shared instance, so the most recently built toolkit wins.
     */
    init {
        instance = this
    }

    /**
     * Builds a new session on every call; a factory field of the wrong type fails here with a
     * ClassCastException.
     */
    fun createFlow(wrappedHttpClient: ImageLoader2): AuthSession {

        val factory = httpClientFactory

        return AuthSession(
            wrappedHttpClient,
            factory.c as AuthManager,
            factory.e as PlayerStateMachine,
            factory.h as PendingTasks,
            factory.v as AuthRequestHandler,
            factory.w as Handler2,
            factory.x as PlayerStateMachine,
            factory.m as Executor,
            factory.y as IdctaConfigRepository
        )
    }

    companion object {
        private var instance: AuthToolkit? = null

        /**
         * Starts as signed out.
         */
        val signedIn: d1_2 = d1_2(false)

        /**
         * Same object as signedIn, so both names see the same updates.
         */
        val isSignedIn: d1_2 = signedIn

        internal var federatedFlow: FederatedAuthenticationFlow? = null

        internal var authUi: AnalyticsTracker? = null

        internal var authRequest: ImageLoader2? = null

        internal var registrationTask: NotificationsAccountListener? = null

    }
}
