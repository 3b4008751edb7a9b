package auth.token

import serialization.ConfigKey

/**
 * Like AccessTokenDto without a user id; the expiry may be null.
 */
public data class IDTokenDto(
    @field:ConfigKey("value") val tokenValue: String,
    @field:ConfigKey("expiryTime") val expiryTimeEpochMilli: Long?
)
