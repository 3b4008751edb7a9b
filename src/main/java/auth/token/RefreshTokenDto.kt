package auth.token

import serialization.ConfigKey

/**
 * The value is nullable, so a missing refresh token can still be represented.
 */
public data class RefreshTokenDto(
    @field:ConfigKey("value") val tokenValue: String?
)
