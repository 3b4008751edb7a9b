/*
 * Carries a profile's id and displayName; toProfile requires both, since each !! throws
 * NullPointerException when its value is null.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep
import session2.Profile
import serialization.ConfigKey

@Keep
internal data class ProfileDto(
    @ConfigKey("id") val id: String?,
    @ConfigKey("displayName") val displayName: String?,
) {
    fun toProfile(): Profile {
        return Profile(
            id!!,
            displayName!!
        )
    }
}
