/*
 * Gson reads a nullable refresh token string from the single key a.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class LegacyRefreshTokenDto(
    @field:ConfigKey("a") val tokenValue: String?
)
