package app.support

import app.auth.AuthManager
import app.auth2.AuthDependencies
import app.comscore.ComscoreHashedUserId
import events.EventConsumerProvider
import auth.toolkit.RemoteConfigSource
import session2.SessionBinding
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider

// The auth session's shared holders, set by each new AuthSessionManager.

var tokenProvider: TokenProvider? = null

var connectionStore: AuthManager? = null

var jobHolder: SessionBinding? = null

var configStore: EventConsumerProvider? = null

var logger: RemoteConfigSource? = null

/**
 * The entries the account's tokens are stored under; optional values are left out of the map
 * rather than stored as null.
 */
fun toAuthTokenMap(tokens: AuthDependencies): Map<String, Any> {
    val map: MutableMap<String, Any> = mutableMapOf(
        "ACCESS_TOKEN" to tokens.configStore,
        "REFRESH_TOKEN" to tokens.sessionStore,
        "TOKEN_REFRESH_TIMESTAMP" to tokens.refreshTimestamp,
    )
    tokens.tokenStore?.let { map["ID_TOKEN"] = it }
    tokens.userCore?.let { map["USER_CORE"] = it }
    tokens.tokenProvider?.let { map["COMSCORE_HASHED_USER_ID"] = ComscoreHashedUserId(it.value) }
    return map
}
