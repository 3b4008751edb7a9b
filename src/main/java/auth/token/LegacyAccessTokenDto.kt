/*
 * Holds the same fields as AccessTokenDto, but Gson reads them from the one-letter keys a, b and
 * c.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class LegacyAccessTokenDto(
    @field:ConfigKey("a") val tokenValue: String,
    @field:ConfigKey("b") val hashedUserId: String?,
    @field:ConfigKey("c") val expiryTimeEpochMilli: Long?
)
