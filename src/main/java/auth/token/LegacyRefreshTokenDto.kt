package auth.token

import serialization.ConfigKey

/**
 * Unlike the other legacy token types, the token value itself may be null.
 */
public data class LegacyRefreshTokenDto(
    @field:ConfigKey("a") val tokenValue: String?
)
