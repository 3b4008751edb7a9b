package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep
import serialization.ConfigKey

/**
 * Both flags are nullable. An absent "create" or "switch" key gives null, not false.
 */
@Keep
internal data class AdminPermissionsDto(
    @ConfigKey("create") val create: Boolean?,
    @ConfigKey("switch") val switch: Boolean?,
)
