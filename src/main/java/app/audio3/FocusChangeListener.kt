/*
 * Reacts to audio-focus changes by adjusting the ducker's player and recording in duckState what
 * changed. A can-duck loss drops volume to 0.1, and other losses pause. A permanent loss also
 * releases focus. On gain, the stored state picks what to restore, then resets to 0.
 */
package app.audio3

import android.media.AudioManager
import app.compose.BitFlags

class FocusChangeListener(@JvmField val audioFocus: AudioFocusSource) : AudioManager.OnAudioFocusChangeListener {
    @JvmField
    var ducker: AudioDucker? = null

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Requires ducker to be set before any callback arrives.
                val current = ducker!!
                current.duckState = 3
                current.smp.setVolume(0.1f)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                val current = ducker!!
                // Volume is restored first because overwriting state 3 would lose the record that
                // it was lowered.
                if (current.duckState == 3) current.smp.setVolume(1.0f)
                current.duckState = 2
                current.smp.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                val current = ducker!!
                if (current.duckState == 3) current.smp.setVolume(1.0f)
                current.duckState = 1
                current.smp.pause()
                current.releaseFocus()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                val current = ducker!!
                val state = current.duckState
                if (state != 0) {
                    // Restores whatever the previous focus loss changed
                    when (ReverseIndexTable.reverseIndexes[BitFlags.ordinal(state)]) {
                        1 -> current.smp.setVolume(1.0f)
                        2 -> current.smp.play()
                        else -> {}
                    }
                    current.duckState = 0
                }
            }
        }
    }
}
