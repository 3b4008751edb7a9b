/*
 * Gson reads a nullable refresh token string from the single key value.
 */
package auth.token

import com.google.gson.annotations.SerializedName as ConfigKey

public data class RefreshTokenDto(
    @field:ConfigKey("value") val tokenValue: String?
)
