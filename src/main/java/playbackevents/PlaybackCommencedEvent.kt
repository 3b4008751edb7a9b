package playbackevents

import app.player.model.ScrubbableWindow
import support.MediaProgressConverter
import uk.co.quarator.smpan.DecoderProgress

/** Posted when a loaded decoder begins to play, with the decoder's playback state. */
class PlaybackCommencedEvent(@JvmField val playbackState: Any) {
    /** The playback state as the player's window: the decoders give their progress. */
    val window: ScrubbableWindow get() = MediaProgressConverter.toMediaProgress(playbackState as DecoderProgress)
}
