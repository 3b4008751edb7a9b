/*
 * Persists authentication tokens to a key-value store and reads them back, wrapping each outcome
 * in a success or failure result rather than letting store exceptions escape. create flattens the
 * dependencies into a map and writes it in one saveAll call. getAuthState joins the access token
 * with the user core, hashed user id, ID token and refresh timestamp into a session. Every
 * operation casts the injected store to TokenStore, so the store passed in must implement it.
 */
package app.auth.session

import app.auth.AuthException
import app.auth.UserSession
import auth.result.AuthResult
import auth.result.AuthResultSource
import auth.result.FailureResult
import auth.result.ResultSuccess
import app.auth2.AuthDependencies
import app.auth2.TokenRefreshTimestamp
import app.comscore.ComscoreHashedUserId
import app.result.ResultProvider
import app.result.ResultSupplier
import app.support.toAuthTokenMap
import auth.token.AccessToken
import auth.token.IdToken
import auth.token.RefreshToken
import signin.AccountSection
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStoreException
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import uk.co.quarator.iDAuth.v5.usercore.UserCore

class AuthTokenRepository(
    private val simpleStore: KeyValueStore
) : Factory, ResultSupplier, ResultProvider, AuthResultSource {

    override fun create(authenticationTokens: AuthDependencies): AuthResult =
         saveAuthToSimpleStore(authenticationTokens)

    override fun getResult(): AuthResult =
        getAccessTokenFromSimpleStorage()

    /**
     * Reads the refresh token, the counterpart of getResult, which reads the access token.
     */
    override fun getResult2(): AuthResult =
        getRefreshTokenFromSimpleStorage()

    override fun getAuthState(): AuthResult {
       return try {
           // When no access token is present the result is success with null, so callers see no
           // session rather than an error, and the other entries are not read at all.
           val accessToken = getResult().value as AccessToken? ?: return ResultSuccess(null)
            ResultSuccess(
                UserSession(
                    accessToken,
                    (simpleStore as TokenStore).get(
                        UserCore::class.java, "USER_CORE"
                    ),
                    (simpleStore as TokenStore).get(
                        ComscoreHashedUserId::class.java, "COMSCORE_HASHED_USER_ID"
                    ),
                    (simpleStore as TokenStore).get(IdToken::class.java, "ID_TOKEN"),
                    (simpleStore as TokenStore)
                        .get(TokenRefreshTimestamp::class.java, "TOKEN_REFRESH_TIMESTAMP")?.value,
                    AccountSection.ACCOUNT
                )
            )

        } catch (e: KeyValueStoreException) {
            // Here the store error is wrapped in an AuthException, unlike the token getters, which
            // return the raw exception.
            FailureResult(AuthException(null, e))

        }

    }

    private fun getRefreshTokenFromSimpleStorage(): AuthResult {
        return try {
            ResultSuccess(
                (simpleStore as TokenStore).get(RefreshToken::class.java, "REFRESH_TOKEN")
            )

        } catch (e: KeyValueStoreException) {
            FailureResult(e)

        }
    }

    private fun getAccessTokenFromSimpleStorage(): AuthResult {
        return try {
            ResultSuccess(
                (simpleStore as TokenStore).get(AccessToken::class.java, "ACCESS_TOKEN")
            )
        } catch (e: KeyValueStoreException) {
            FailureResult(e)
        }
    }

    private fun saveAuthToSimpleStore(authenticationTokens: AuthDependencies): AuthResult {
        return try {
            (simpleStore as TokenStore).saveAll(
                toAuthTokenMap(authenticationTokens)
            )
            // Reached only if saveAll returned without throwing, so success means the whole map
            // was handed to the store.
            ResultSuccess(Unit)
        } catch (e: KeyValueStoreException) {
            FailureResult(e)
        }
    }
}
