package app.audio3

import uk.co.quarator.smpan.q2_2

class DuckingPauseListener(@JvmField val ducker: AudioDucker) : q2_2 {
    /**
     * When playback becomes unprepared, audio focus is given up if held.
     */
    override fun d() = ducker.releaseFocus()
}
