package app.result

import app.auth.AuthException
import app.auth.UserSession
import app.auth.session.Factory
import app.auth2.AuthDependencies
import app.auth2.TokenRefreshTimestamp
import app.comscore.ComscoreHashedUserId
import app.holder.AppConfig
import app.ui.util.ThemeUtils
import auth.token.AccessToken
import auth.token.IdToken
import on.AuthResultSource
import on.FailureResult
import on.ResultSuccess
import session2.ProfileId
import signin.AccountSection
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStoreException
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import uk.co.quarator.iDAuth.v5.usercore.UserCore

/**
 * Profile token storage over one key-value store; each read returns a result object, and store
 * exceptions come back as a FailureResult.
 */
class ProfileStore(val simpleStore: KeyValueStore) : ActiveProfileStorage, ResultProvider, AuthResultSource, Factory {

    override fun create(authenticationTokens: AuthDependencies): ThemeUtils {
        try {
            // If the save throws a KeyValueStoreException, a FailureResult is returned instead of
            // the Unit success.
            val store = AppConfig.toStorageMap(authenticationTokens)
            (simpleStore as TokenStore).saveAll(store)
        } catch (e: KeyValueStoreException) {
            return FailureResult(e)
        }
        return ResultSuccess(Unit)
    }

    /**
     * A null access token here means no profile session to getProfileState.
     */
    override val result: ThemeUtils
        get() = try {
            ResultSuccess((simpleStore as TokenStore).get(AccessToken::class.java, "PROFILE_ACCESS_TOKEN"))
        } catch (e: KeyValueStoreException) {
            FailureResult(e)
        }


    override fun getProfileState(): ThemeUtils = try {
        val accessToken = result.getOrThrow() as AccessToken?
        if (accessToken == null) {
            // Without an access token no other profile key is read, and the result is a success
            // holding null.
            ResultSuccess(null)
        } else {
            val store = simpleStore as TokenStore
            val user = store.get(UserCore::class.java, "PROFILE_USER_CORE")
            val comscoreHashedUserId = store.get(ComscoreHashedUserId::class.java, "PROFILE_COMSCORE_HASHED_USER_ID")
            val idToken = store.get(IdToken::class.java, "PROFILE_ID_TOKEN")
            val tokenRefreshTimestamp = store.get(TokenRefreshTimestamp::class.java, "PROFILE_TOKEN_REFRESH_TIMESTAMP")
            // A missing refresh timestamp gives a null timestamp, not a failure.
            val timestamp = tokenRefreshTimestamp?.value
            ResultSuccess(UserSession(accessToken, user, comscoreHashedUserId, idToken, timestamp, AccountSection.PROFILE))
        }
    } catch (e: KeyValueStoreException) {
        // Only this read wraps the store error in AuthException; the other reads return it as is.
        FailureResult(AuthException(null, e))
    }

    fun getActiveProfileId(): ThemeUtils = try {
        ResultSuccess((simpleStore as TokenStore).get(ProfileId::class.java, "ACTIVE_PROFILE_ID"))
    } catch (e: KeyValueStoreException) {
        FailureResult(e)
    }

    fun hasActiveProfile(): ThemeUtils {
        var state = getActiveProfileId()
        if (state is ResultSuccess) {
            // A failed read is returned unchanged; a success becomes whether an id is stored.
            state = ResultSuccess(state.value != null)
        } else if (state !is FailureResult) {
            throw NoWhenBranchMatchedException()
        }
        return state
    }
}
