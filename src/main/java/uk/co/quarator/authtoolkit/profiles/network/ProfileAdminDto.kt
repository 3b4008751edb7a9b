/*
 * Carries an admin's displayName and credential as parsed; toAdminProfile passes both to
 * AdminProfile unchanged, nulls included.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep
import session2.AdminProfile
import serialization.ConfigKey

@Keep
internal data class ProfileAdminDto(
    @ConfigKey("displayName") val displayName: String?,
    @ConfigKey("credential") val credential: String?,
) {
    fun toAdminProfile(): AdminProfile {
        return AdminProfile(displayName, credential)
    }
}
