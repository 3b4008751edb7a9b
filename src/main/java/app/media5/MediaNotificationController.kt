/*
 * Keeps an audio notification in step with player events. mediaUpdated looks up the item for new
 * audio content in mediaItemsById and prepares a non-cancelable notification with a pause action.
 * onPlaying shows it through the service controller, and onPaused replaces it with a cancelable
 * play-action version. onStopped or onEnded stop the notification service, and isNotificationShown
 * guards that stop so the service and media session are torn down once per showing. channelId and
 * notificationStyle must be set before audio metadata for a known item arrives.
 */
package app.media5

import android.content.Intent

import app.control.NotificationAction
import app.media.MediaMetadata2
import app.media.MediaType
import app.media.notification.MediaNotificationInfo
import app.media.notification.NotificationMetadata
import app.media.notification.NotificationStyle
import app.notification.MediaActionReceiver
import app.smp.SmpNotificationItem
import app.session.MediaSession
import binder.factory.ServiceController

import uk.co.quarator.smpan.audio.notification.androidNotificationSystem.AudioNotificationService
import uk.co.quarator.smpan.EndedListener
import uk.co.quarator.smpan.MetadataListener
import uk.co.quarator.smpan.PausedListener
import uk.co.quarator.smpan.PlayingListener
import uk.co.quarator.smpan.StoppedListener

/**
 * Shows audio playback in a notification through the notification service (AudioNotificationService).
 */
class MediaNotificationController(val serviceController: ServiceController) :
    MetadataListener, PlayingListener, PausedListener, StoppedListener, EndedListener {

    /**
     * Keyed by the content identifier as a string; audio whose ID is not here gets no
     * notification.
     */
    val mediaItemsById = HashMap<String, SmpNotificationItem>()

    var isNotificationShown = false

    lateinit var channelId: String
    lateinit var notificationStyle: NotificationStyle

    var currentMetadata: MediaMetadata2? = null
    var currentNotification: MediaNotificationInfo? = null

    override fun onStopped() {
        stopNotification()
    }

    override fun onEnded() {
        stopNotification()
    }

    override fun onLeavingPlaying() {
    }

    fun buildNotification(
        mediaItem: SmpNotificationItem,
        action: NotificationAction,
        cancelable: Boolean
    ): MediaNotificationInfo {
        // The item must also be a NotificationMetadata or the cast throws; a null subtitle or
        // artwork URL becomes an empty string.
        return with(mediaItem as NotificationMetadata) {
            MediaNotificationInfo(
                title,
                subtitle.orEmpty(),
                artworkUrl.orEmpty(),
                notificationStyle,
                cancelable,
                action,
                launchIntent,
                channelId
            )
        }
    }

    fun stopNotification() {
        // Only after onPlaying has marked the notification shown does this stop the service and
        // release the media session with the receiver.
        if (isNotificationShown) {
            with(serviceController) {
                with(holder) { context.stopService(Intent(context, AudioNotificationService::class.java)) }
                with(receiver as MediaActionReceiver) { (playbackController as MediaSession).release(this) }
            }
            isNotificationShown = false
        }
    }

    override fun onPlaying() {
        currentNotification?.let {
            if (!isNotificationShown) {
                isNotificationShown = true
            }
            serviceController.startNotification(it)
        } ?: stopNotification()
    }

    override fun mediaUpdated(metadata: MediaMetadata2) {
        // Non-audio metadata leaves the current notification and metadata as they were.
        if (metadata.mediaAvType == MediaType.AUDIO) {
            mediaItemsById[metadata.mediaContentIdentifier.toString()]?.let {
                currentMetadata = metadata
                currentNotification = buildNotification(it, NotificationAction.PAUSE, false)
            } ?: run {
                // Unknown audio clears the notification, so the next onPlaying() stops it.
                currentNotification = null
            }
        }
    }

    override fun onPaused() {
        currentNotification?.let {
            // The item is looked up again from the last stored metadata; if it has left the map
            // since, nothing is posted, and isNotificationShown is not changed here.
            var mediaItem: SmpNotificationItem? = null
            currentMetadata?.let { metadata ->
                mediaItem = mediaItemsById[metadata.mediaContentIdentifier.toString()]
            }
            mediaItem?.let { item ->
                val notification = buildNotification(item, NotificationAction.PLAY, true)
                serviceController.startNotification(notification)
            }
        }
    }

}
