package app.media

import app.playback4.MediaResolutionCallback
import app.playback4.SingleContentConnections
import uk.co.quarator.smpan.ContentConnection

class PlainMediaResolver(identifier: String) : MediaSelector(identifier) {

    /**
     * Resolves synchronously with one connection for this identifier. This callback path never
     * reports failure.
     */
    override fun load(mediaResolutionCallback: MediaResolutionCallback) {
        val content = ContentConnection(MediaSelectorSessionAlt(toString(), null), null, null, MediaTextValue("plain"))
        mediaResolutionCallback.mediaResolutionSuccessful(SingleContentConnections(content))
    }
}
