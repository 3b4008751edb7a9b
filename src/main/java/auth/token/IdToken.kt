package auth.token

import app.auth.TokenProvider2

/**
 * ID token held by the token store. expiryTime is in epoch milliseconds.
 */
data class IdToken(val tokenValue: String, val expiryTime: Long) : TokenProvider2 {
    override fun getToken(): String = tokenValue
}
