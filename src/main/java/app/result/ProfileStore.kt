/*
 * Keeps a profile's sign-in data in the key-value store under fixed keys and reads it back as
 * AuthResult values. create saves a whole token set at once, getResult reads the profile access
 * token, and getAuthState builds on getResult: no stored token yields a null success, otherwise a
 * UserSession is assembled from the other profile keys. Store errors come back as FailureResult
 * rather than being thrown. hasActiveProfile turns the stored active profile id into a Boolean
 * result.
 */
package app.result

import app.auth.AuthException
import app.auth.UserSession
import app.auth.session.Factory
import app.auth2.AuthDependencies
import app.auth2.TokenRefreshTimestamp
import app.comscore.ComscoreHashedUserId
import app.holder.AppConfig
import auth.token.AccessToken
import auth.token.IdToken
import auth.result.AuthResult
import auth.result.AuthResultSource
import auth.result.FailureResult
import auth.result.ResultSuccess
import session2.ActiveProfileId
import signin.AccountSection
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStoreException
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import uk.co.quarator.iDAuth.v5.usercore.UserCore

class ProfileStore(val simpleStore: KeyValueStore) : ActiveProfileStorage, ResultProvider, AuthResultSource, Factory {

    override fun create(authenticationTokens: AuthDependencies): AuthResult {
        try {
            val store = AppConfig.toStorageMap(authenticationTokens)
            (simpleStore as TokenStore).saveAll(store)
        } catch (e: KeyValueStoreException) {
            return FailureResult(e)
        }
        return ResultSuccess(Unit)
    }

    override fun getResult(): AuthResult = try {
            ResultSuccess((simpleStore as TokenStore).get(AccessToken::class.java, "PROFILE_ACCESS_TOKEN"))
        } catch (e: KeyValueStoreException) {
            FailureResult(e)
        }


    override fun getAuthState(): AuthResult = try {
        val accessToken = getResult().getOrThrow() as AccessToken?
        if (accessToken == null) {
            ResultSuccess(null)
        } else {
            val store = simpleStore as TokenStore
            val user = store.get(UserCore::class.java, "PROFILE_USER_CORE")
            val comscoreHashedUserId = store.get(ComscoreHashedUserId::class.java, "PROFILE_COMSCORE_HASHED_USER_ID")
            val idToken = store.get(IdToken::class.java, "PROFILE_ID_TOKEN")
            val tokenRefreshTimestamp = store.get(TokenRefreshTimestamp::class.java, "PROFILE_TOKEN_REFRESH_TIMESTAMP")
            // A missing refresh timestamp leaves the session timestamp null instead of failing.
            val timestamp = tokenRefreshTimestamp?.value
            ResultSuccess(UserSession(accessToken, user, comscoreHashedUserId, idToken, timestamp, AccountSection.PROFILE))
        }
    } catch (e: KeyValueStoreException) {
        // Unlike the other reads, the store error is wrapped in an AuthException here.
        FailureResult(AuthException(null, e))
    }

    fun getActiveProfileId(): AuthResult = try {
        ResultSuccess((simpleStore as TokenStore).get(ActiveProfileId::class.java, "ACTIVE_PROFILE_ID"))
    } catch (e: KeyValueStoreException) {
        FailureResult(e)
    }

    fun hasActiveProfile(): AuthResult {
        var state = getActiveProfileId()
        if (state is ResultSuccess) {
            // Example: a stored id gives ResultSuccess(true) and no id gives ResultSuccess(false);
            // a FailureResult is returned unchanged.
            state = ResultSuccess(state.value != null)
        } else if (state !is FailureResult) {
            throw NoWhenBranchMatchedException()
        }
        return state
    }
}
