/*
 * Gson fills an access token from the keys value, hashedUserId and expiryTime. Only the token
 * string is declared non-null.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class AccessTokenDto(
    @field:ConfigKey("value") val tokenValue: String,
    @field:ConfigKey("hashedUserId") val hashedUserId: String?,
    @field:ConfigKey("expiryTime") val expiryTimeEpochMilli: Long?
)
