/*
 * Holds the payloads of a profile-creation call: a success body whose new profile id comes from
 * the "id" key, and an error body whose "errors" object carries per-field messages.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as ConfigKey

internal class RemoteProfilesCreator {
    @Keep
    internal data class CreateProfileResponseDto(
        @field:ConfigKey("id")
        val profileId: String?
    )

    /**
     * Has no key annotations, so Gson matches its fields by their own names.
     */
    @Keep
    class CreateProfileResponseError(
        val displayName: String?,
        val general: String?,
        val dateOfBirth: String?
    )

    @Keep
    internal data class CreateProfileResponseErrorDto(
        @field:ConfigKey("errors")
        val errors: CreateProfileResponseError?
    )
}
