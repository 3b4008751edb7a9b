/*
 * Decides which stored access token answers a request: the profile token from ProfileStore when an
 * active profile id is stored, otherwise the admin token from AuthTokenRepository. Refresh results
 * always come from the admin repository. Both stores read the same key-value store.
 */
package app.result

import app.auth.AuthException
import app.auth.session.AuthTokenRepository
import auth.result.AuthResult
import auth.result.FailureResult
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore

class CombinedTokenStore(simpleStore: KeyValueStore) : ResultSupplier {

    val activeProfileIdStorage: ActiveProfileStorage = ProfileStore(simpleStore)
    val adminAccessTokenStore: ResultProvider = AuthTokenRepository(simpleStore)

    val activeProfileAccessTokenStore: ResultProvider = activeProfileIdStorage as ResultProvider

    val refreshTokenStore: ResultSupplier = adminAccessTokenStore as ResultSupplier

    fun getAccessTokenState(): AuthResult = try {
        // A selected profile uses its own access token, otherwise the admin token is used
        if ((activeProfileIdStorage as ProfileStore).hasActiveProfile().getOrThrow() as Boolean) {
            activeProfileAccessTokenStore.result
        } else {
            adminAccessTokenStore.result
        }
    } catch (e: AuthException) {
        // Only AuthException is caught; other exceptions reach the caller.
        FailureResult(e)
    }

    override fun getResult2(): AuthResult = refreshTokenStore.getResult2()

}
