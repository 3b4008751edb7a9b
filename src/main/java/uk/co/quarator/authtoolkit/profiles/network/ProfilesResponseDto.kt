/*
 * Holds the profiles response: a profile list, admin profile, permissions and tokens, all
 * nullable, so callers must handle each being absent.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep

import json.ConfigKey

@Keep
internal data class ProfilesResponseDto(
    @field:ConfigKey("profiles")
    val profiles: List<ProfileDto>?,
    @field:ConfigKey("profileAdmin")
    val profileAdmin: ProfileAdminDto?,
    @field:ConfigKey("permissions")
    val permissions: AdminPermissionsDto?,
    @field:ConfigKey("tokens")
    val tokens: AdminTokensDto?
)
