/*
 * Collects the current status of each configured permission by asking the permission registry, one
 * permission at a time.
 */
package app.resolve

import androidx.activity.e_2
import app.permission.ChannelListenerRegistry
import app.permission.PermissionEntry
import app.permission.PermissionStatus
import app.sdk.ChannelTagsFetcher
import app.sdk.PrivacyFeatureFetcher

class PermissionStatusCollector(
    private val notificationStatusFetcher: e_2,
    private val privacyFeatureFetcher: PrivacyFeatureFetcher,
    private val channelTagsFetcher: ChannelTagsFetcher,
    private val channelIdFetcher: ChannelTagsFetcher,
    private val versionFetcher: e_2,
    private val permissionsManager: ChannelListenerRegistry,
    private val contactIdFetcher: PrivacyFeatureFetcher,
    private val platform: String,
) : DeviceInfoProvider {
    suspend fun collectPermissionStatuses(): Map<PermissionEntry, PermissionStatus> {
        // Each status check may suspend, so the checks run one after another in the registry's
        // order.
        val fetchStatus: suspend (PermissionEntry) -> PermissionStatus = { permission ->
            permissionsManager.checkPermissionStatus(permission)
        }
        // associateWith keeps the order of configuredPermissions in the resulting map. A duplicate
        // entry collapses to one key holding the status of its last check.
        return permissionsManager.configuredPermissions.associateWith { permission -> fetchStatus(permission) }
    }
}
