/*
 * Handles notification broadcasts by turning the EVENT_KEY extra into a CANCEL, PAUSE or PLAY
 * NotificationAction for a command handler. The handler is found through state, which callers must
 * set to a TaggedValue before a matching broadcast arrives, or the cast throws. The tag chooses
 * whether the tagged value is the handler itself or an AndroidNotificationSystem whose
 * listenerRegistry is the handler. Broadcasts with other actions are ignored.
 */
package app.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.audio2.PlaybackCommandHandler
import app.audio2.TaggedValue
import app.control.NotificationAction
import app.control.PlaybackTarget
import app.session.MediaSession
import app.session.PlaybackController

class MediaActionReceiver(
    mediaSession: MediaSession
) : BroadcastReceiver(), PlaybackActionListener
{
    @JvmField
    var state: ReceiverState? = null
    // Holds the constructor's session as a PlaybackController.
    @JvmField
    val playbackController: PlaybackController = mediaSession

    override fun onReceive(context: Context, intent: Intent)
    {
        when(intent.action)
        {
            "BROADCAST_INTENT_ACTION", "BROADCAST_INTENT_DELETE" ->
            {
                // This is null when the extra is missing.
                val whatAction = intent.getStringExtra("EVENT_KEY")
                val taggedValueState = state as TaggedValue
                val tag = taggedValueState.tag

                val cancelAction = NotificationAction.CANCEL
                val pauseAction = NotificationAction.PAUSE
                val playAction = NotificationAction.PLAY
                val iDontEvenKnow = taggedValueState.value

                // Tag 0 means the value is itself the command handler. Any other tag means it is
                // the notification system whose command handler (listenerRegistry) receives the command.
                when(tag)
                {
                    0 ->
                    {
                        // The value must be both a PlaybackTarget and a PlaybackCommandHandler, or
                        // a cast throws.
                        val commandHandler: PlaybackCommandHandler = (iDontEvenKnow as PlaybackTarget) as PlaybackCommandHandler
                        val start = commandHandler
                        // A null or unrecognised action matches no branch here, so nothing is
                        // sent.
                        when(whatAction)
                        {
                            "CANCEL" -> start.handleCommand(cancelAction)
                            "PAUSE" -> start.handleCommand(pauseAction)
                            "PLAY" -> start.handleCommand(playAction)
                        }
                    }
                    else ->
                    {
                        val sender = iDontEvenKnow as AndroidNotificationSystem
                        // Here a missing extra throws instead, and PAUSE or PLAY throw when
                        // listenerRegistry is null.
                        when(whatAction!!)
                        {
                            // A missing target is ignored for cancel only
                            "CANCEL" -> sender.listenerRegistry?.let { (it as PlaybackCommandHandler).handleCommand(cancelAction) }
                            "PAUSE" -> (sender.listenerRegistry as PlaybackCommandHandler).handleCommand(pauseAction)
                            "PLAY" -> (sender.listenerRegistry as PlaybackCommandHandler).handleCommand(playAction)
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}
