/*
 * Gson maps snake_case token response keys such as access_token and expires_in onto camelCase
 * fields; every field is nullable, so absent keys stay null rather than stopping the parse.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ConfigKey

@Keep
internal data class AdminTokensDto(
    @ConfigKey("access_token") val accessToken: String?,
    @ConfigKey("scope") val scope: String?,
    @ConfigKey("id_token") val idToken: String?,
    @ConfigKey("token_type") val tokenType: String?,
    @ConfigKey("expires_in") val expiresIn: Long?,
    @ConfigKey("refresh_token") val refreshToken: String?,
)
