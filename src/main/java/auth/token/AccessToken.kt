package auth.token

import app.auth.TokenProvider2

/**
 * Access token held by the token store. expiryTime is in epoch milliseconds.
 */
data class AccessToken(val tokenValue: String, val hashedUserId: String?, val expiryTime: Long) : TokenProvider2 {
    override fun getToken(): String = tokenValue
}
