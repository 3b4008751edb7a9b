/*
 * Abandons audio focus through the ducker whenever the player becomes unprepared.
 */
package app.audio3

import uk.co.quarator.smpan.UnpreparedListener

class DuckingPauseListener(@JvmField val ducker: AudioDucker) : UnpreparedListener {
    override fun onUnprepared() = ducker.releaseFocus()
}
