package binder.factory

import app.audio2.TaggedValue
import app.context.AndroidContext
import app.control.NotificationData
import app.functions.ContextWrapper
import app.media.notification.MediaNotificationInfo
import app.notification.AndroidNotificationSystem
import app.notification.PlaybackActionListener
import app.notification.ReceiverState

/**
 * The media notification's service side: its context, the receiver of the notification's actions
 * and the receiver's state (the playback command handler).
 */
class ServiceController(
    val holder: ContextWrapper,
    val receiver: PlaybackActionListener,
    val state: ReceiverState
) {

    /**
     * Shows the notification through the app's notification system: the receiver takes its
     * actions, the notification service shows it (in the foreground while it plays).
     */
    fun startNotification(info: MediaNotificationInfo) {
        val system = AndroidNotificationSystem()
        system.actionHandler = state as TaggedValue
        system.contextHolder = AndroidContext(holder.context)
        system.contextProvider = holder
        system.playbackActionListener = receiver
        system.show(NotificationData().apply {
            title = info.title
            subtitle = info.subtitle
            largeIcon = info.style.icon
            channelId = info.notificationChannelId
            action = info.action
            playing = !info.cancelable
        })
    }
}
