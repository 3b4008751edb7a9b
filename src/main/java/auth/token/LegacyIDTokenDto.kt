/*
 * Holds ID token fields that Gson reads from the keys a and b instead of value and expiryTime.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class LegacyIDTokenDto(
    @field:ConfigKey("a") val tokenValue: String,
    @field:ConfigKey("b") val expiryTimeEpochMilli: Long?
)
