/*
 * Gson fills an ID token from the keys value and expiryTime, and the expiry may be null.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class IDTokenDto(
    @field:ConfigKey("value") val tokenValue: String,
    @field:ConfigKey("expiryTime") val expiryTimeEpochMilli: Long?
)
