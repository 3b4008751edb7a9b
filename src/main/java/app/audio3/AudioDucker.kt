/*
 * Links an SmpPlayer to audio focus: construction registers unprepared, paused and playing
 * listeners and wires a FocusChangeListener back to this object. The listener records lost-focus
 * effects in duckState, and releaseFocus abandons focus only while ducked is true.
 */
package app.audio3

import app.ducking.DuckingConfiguration
import mediaplayer.PlaybackListener
import uk.co.quarator.smpan.SmpPlayer
import uk.co.quarator.smpan.t0_2

class AudioDucker(
    audioFocus: AudioFocusSource?,
    @JvmField val smp: SmpPlayer,
    @JvmField val duckingConfiguration: DuckingConfiguration
) {
    @JvmField
    var ducked = false
    // 0 = nothing to restore, 1 = focus lost, 2 = focus lost transiently, 3 = volume ducked
    @JvmField
    var duckState = 0
    @JvmField
    val focusListener = FocusChangeListener(audioFocus!!).apply { ducker = this@AudioDucker }

    init {
        smp.addUnpreparedListener(DuckingPauseListener(this))
        smp.addPausedListener(t0_2(this, 1))
        smp.addPlayingListener(PlaybackListener(this, 2))
    }

    fun releaseFocus() {
        if (ducked) {
            val listener = focusListener
            (listener.audioFocus as AudioFocusManager).audioManager.abandonAudioFocus(listener)
            ducked = false
        }
    }
}
