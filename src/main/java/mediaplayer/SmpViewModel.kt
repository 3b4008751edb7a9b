/*
 * Keeps a media cell's player, its playing flag, a state number and a queue of media ids. On
 * creation it sets up a notification observer on the binding's player. When cleared, a playing
 * player is stopped, the state returns to 2 and the queue is emptied.
 */
package mediaplayer

import android.content.Context
import androidx.lifecycle.ViewModel
import app.media.notification.NotificationStyle
import app.smp.SmpBinding
import app.smp.SmpPlayerBinding
import uk.co.quarator.solmevan.R
import uk.co.quarator.smpan.SmpPlayer

class SmpViewModel(
    context: Context,
    val smp: SmpPlayer,
    val notificationMetadataController: SmpBinding,
    val playerOption: MediaPlayerOption
) : ViewModel() {
    var playing: Boolean = false

    public override fun onCleared() {
        if (playing) {
            smp.stop()
            state = 2
            queue.clear()
        }
    }


    /**
     * Kotlin runs initializers in declaration order, so this block runs before state and queue
     * exist and must not read them.
     */
    init {
        val channelId = context.getString(R.string.playback_notification_channel_id)

        val label = NotificationStyle(R.drawable.ic_stat_notify, R.color.cubit_bbc_postbox)

        val controller = (notificationMetadataController as SmpPlayerBinding).smpObserver
        controller.channelId = channelId
        controller.notificationStyle = label

        val smp = (notificationMetadataController as SmpPlayerBinding).smp
        smp.addMetadataListener(controller)
        smp.addPlayingListener(controller)
        smp.addPausedListener(controller)
        smp.addStoppingListener(controller)
        smp.addEndedListener(controller)

        context.resources.configuration.orientation
    }


    var state = 2

    val queue: ArrayList<String> = ArrayList()

}
