/*
 * Relays player playing events to one of three owners, chosen by type. Type 0 updates a
 * MediaPlayerController's view-model state, type 1 unpauses a HeartbeatStateMachine, and any other
 * value requests audio focus through an AudioDucker. The owner is cast to match the type, so a
 * mismatch throws ClassCastException.
 */
package mediaplayer

import android.media.AudioManager
import app.audio3.AudioDucker
import app.audio3.AudioFocusManager
import uk.co.quarator.smpan.HeartbeatStateMachine
import uk.co.quarator.smpan.PlayingListener

class PlaybackListener(
    val owner: Any,
    val type: Int
) : PlayingListener {

    /**
     * Only type 0 reacts to leaving playback. It sets state 3, the same value
     * MediaPlayerController.updatePlayback writes after pausing.
     */
    override fun onLeavingPlaying() {
        when (type) {
            0 -> {
                val controller = owner as MediaPlayerController
                val viewModel = controller.viewModel
                viewModel.state = 3
            }
            else -> {}
        }
    }

    override fun onPlaying() {
        val callback = owner
        when (type) {
            0 -> {
                val controller = (callback as MediaPlayerController)
                val viewModel = controller.viewModel
                // With state 1, MediaPlayerController.updatePlayback does not queue auto-play for
                // a visible cell.
                viewModel.state = 1
            }
            1 -> {
                (callback as HeartbeatStateMachine).paused = false
            }

            else -> {


                val ducker = callback as AudioDucker
                // The ducked flag makes focus a single request: later onPlaying calls skip it
                // while the flag stays true.
                if (!ducker.ducked) {
                    val duck =
                        ducker.focusListener

                    val audioManager =
                        (duck.audioFocus as AudioFocusManager).audioManager

                    audioManager.requestAudioFocus(
                        duck,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    )

                    ducker.ducked = true
                }


            }
        }

    }
}
