/*
 * Gson maps the create and switch keys to nullable flags and leaves absent keys null.
 */
package uk.co.quarator.authtoolkit.profiles.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ConfigKey

@Keep
internal data class AdminPermissionsDto(
    @ConfigKey("create") val create: Boolean?,
    @ConfigKey("switch") val switch: Boolean?,
)
