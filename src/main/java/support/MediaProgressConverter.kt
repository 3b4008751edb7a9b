/*
 * Turns a decoder's progress report into the player's ScrubbableWindow, copying start, position,
 * end and the scrubbable flag in that order.
 */
package support

import app.player.model.PlayheadTimeStamp
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.DecoderProgress

/** The player's progress window from a decoder's progress: start, position, end, scrubbable. */
object MediaProgressConverter {

    @JvmStatic
    fun toMediaProgress(decoderMediaProgress: DecoderProgress): ScrubbableWindow {
        // Only the position is wrapped as a ZeroTimeStamp; start and end become
        // PlayheadTimeStamps.
        return ScrubbableWindow(
            PlayheadTimeStamp(decoderMediaProgress.startMs),
            ZeroTimeStamp(decoderMediaProgress.positionMs),
            PlayheadTimeStamp(decoderMediaProgress.endMs),
            decoderMediaProgress.scrubbable
        )
    }
}
