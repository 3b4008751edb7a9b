package app.result

import app.auth.AuthException
import app.auth.session.AuthTokenRepository
import app.ui.util.ThemeUtils
import on.FailureResult
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore

/**
 * Picks profile or admin access tokens from one store; refresh tokens always come from the admin
 * store.
 */
class CombinedTokenStore(simpleStore: KeyValueStore) : RefreshTokenProvider {

    val activeProfileIdStorage: ActiveProfileStorage = ProfileStore(simpleStore)
    val adminAccessTokenStore: ResultProvider = AuthTokenRepository(simpleStore)

    val activeProfileAccessTokenStore: ResultProvider = activeProfileIdStorage as ResultProvider

    val refreshTokenStore: RefreshTokenProvider = adminAccessTokenStore as RefreshTokenProvider

    /**
     * Only an AuthException thrown while choosing or reading becomes a FailureResult; other
     * exceptions propagate.
     */
    fun getAccessTokenState(): ThemeUtils = try {
        // A selected profile uses its own access token, otherwise the admin token is used
        if ((activeProfileIdStorage as ProfileStore).hasActiveProfile().getOrThrow() as Boolean) {
            activeProfileAccessTokenStore.result
        } else {
            adminAccessTokenStore.result
        }
    } catch (e: AuthException) {
        FailureResult(e)
    }

    /**
     * Even with an active profile, the refresh token is the admin one.
     */
    override fun getRefreshToken(): ThemeUtils = refreshTokenStore.getRefreshToken()

}
