/*
 * Decides from the last known remote config whether auto sign-in applies to this app. It also
 * refreshes tokens from a raw refresh-token string through the token refresher, which stores them
 * in a repository built over the shared key-value store.
 */
package app.autosignin

import app.auth.AuthConfiguration
import app.auth.session.AuthTokenRepository
import app.auth.session.TokenRefresher
import auth.toolkit.RemoteConfigRepository
import auth.toolkit.SignInOption
import auth.token.RefreshToken
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore

class AutoSignInController(
        val configRepo: RemoteConfigRepository,
        val simpleStore: KeyValueStore,
        private val authConfig: AuthConfiguration,
        val loginProviderReader: LoginProviderReader,
        private val tokenRefreshCoordinator: TokenRefresher
){

    var autoSignInState: SignInOption = SignInOption.ENABLE

    /**
     * The match is a case-insensitive substring test, so an entry "NewsApp-Android" matches
     * messageId "newsapp"; an empty list gives false.
     */
    fun isAutoSignInEnabled(): Boolean {
        return configRepo.getLastKnownConfig().autoSignInEnabledApps.any { app ->
            app.contains(authConfig.messageId, ignoreCase = true)
        }
    }

    fun refreshToken(token: String) {
        // A new repository over simpleStore is built on each call, and no access token, callback
        // or session is passed.
        tokenRefreshCoordinator.refreshTokens(
            authenticationTokensStorage = AuthTokenRepository(simpleStore),
            refreshToken = RefreshToken(token),
            accessToken = null,
            callback = null,
            session = null
        )
    }
}
