package auth.token

/**
 * Refresh token held by the token store.
 */
data class RefreshToken(val tokenValue: String)
