package app.pushchannel

import app.pushnotification.PushNotificationAuthFragment
import app.pushnotification.PushNotificationNavigationCoroutine
import com.urbanairship.permission.OnPermissionStatusChangedListener
import com.urbanairship.permission.Permission
import com.urbanairship.permission.PermissionStatus

/**
 * Told of permission changes by the push SDK: once the display-notifications permission has an
 * answer, the opt-in page moves on to the positive or the negative page.
 */
class PushChannelListener(val fragment: PushNotificationAuthFragment, val kind: Int) : OnPermissionStatusChangedListener {
    override fun onPermissionStatusChanged(permission: Permission, status: PermissionStatus) {
        if (permission == Permission.DISPLAY_NOTIFICATIONS) {
            PushNotificationNavigationCoroutine(status, fragment).navigate()
        }
    }
}
