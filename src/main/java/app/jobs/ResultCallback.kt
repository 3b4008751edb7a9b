/*
 * Receives an asynchronous job's result and handles it in the way chosen by type, casting target
 * and arg to match. Type 0 processes remote data messages, type 1 requests a channel update, type
 * 2 records a permission status, and types 3 and above handle notification permission for push.
 * Any type above 3 takes the final branch.
 */
package app.jobs

import androidx.recyclerview.widget.x0_2
import callback.JobCallback
import channel.ChannelUpdater
import channelupdate.UpdateReason
import com.urbanairship.UALog
import permissions.Permission
import permissions.PermissionManager
import permissions.PermissionStatus
import prompt.PendingPermissionCheck
import push.PushManager
import refresh.RunnableCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles remote data and permission results, selected by [type].
 */
class ResultCallback(val type: Int, val target: Any, val arg: Any?) : JobCallback {

    override fun onResult(result: Any?) {
        if (this.type == 0) {
            val observer = target as InAppRemoteDataObserver
            val adapter = arg as x0_2
            val payloads = result as List<*>
            try {
                observer.processMessages(adapter, payloads)
                UALog.d("Finished processing messages.")
            } catch (e: Exception) {
                UALog.e(e, "InAppRemoteDataObserver - Failed to process payload: ")
            }
        } else if (this.type == 1) {
            val pendingUpdate = this.target as AtomicBoolean
            val updater = this.arg as ChannelUpdater
            // A false result with an update pending requests one update and clears the flag, so
            // later false results do nothing until the flag is set again.
            if (!(result as Boolean) && pendingUpdate.get()) {
                updater.requestUpdate(UpdateReason.STATE_CHANGE)
                pendingUpdate.set(false)
            }
        } else if (this.type == 2) {
            (this.target as PermissionManager).updatePermissionStatus(this.arg as Permission, result as PermissionStatus)
        } else if (this.type == 3) {
            val push = this.target as PushManager
            val callback = this.arg as Runnable?
            if (result as PermissionStatus? == PermissionStatus.GRANTED) {
                push.dataStore.put("com.urbanairship.push.REQUEST_PERMISSION_KEY", false)
                callback?.run()
            } else if (push.privacyManager.isEnabled(4) && push.isComponentEnabled() && push.activityMonitor.isAppForegrounded()
                    && push.isPermissionPromptAllowed
                    && push.dataStore.getBoolean("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", false)
                    && push.dataStore.getBoolean("com.urbanairship.push.REQUEST_PERMISSION_KEY", true)
                    && push.config.options.requestPermissionOnEnable) {
                // The prompt is made only when every condition above holds. The flag is cleared so
                // this branch asks at most once, and the callback is handed to the request instead
                // of being run here.
                push.permissionsManager.requestPermission(Permission.DISPLAY_NOTIFICATIONS, false, RunnableCallback(callback, 3))
                push.dataStore.put("com.urbanairship.push.REQUEST_PERMISSION_KEY", false)
            } else {
                callback?.run()
            }
        } else {
            val push = this.target as PushManager
            val callback = arg as (Boolean) -> Unit
            val currentStatus = result as PermissionStatus?

            if (currentStatus == PermissionStatus.DENIED) {
                // The completion is deferred until the permission is checked again
                push.pendingPermissionChecks.add(PendingPermissionCheck(callback))
                push.setUserNotificationsEnabled(true)
                return
            }

            // Notifications are enabled if the user has already opted in or the status is granted.
            // The callback then gets the stored enabled flag.
            push.setUserNotificationsEnabled(push.isOptIn() || currentStatus == PermissionStatus.GRANTED)

            callback.invoke(push.dataStore.getBoolean("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", false))
        }
    }

}
