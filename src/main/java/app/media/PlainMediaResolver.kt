/*
 * Resolves media at once and synchronously, reporting one connection built from this selector's
 * string form and fixed values. Failure is never reported.
 */
package app.media

import app.playback4.MediaResolutionCallback
import app.playback4.SingleContentConnections
import uk.co.quarator.smpan.ActiveConnection

class PlainMediaResolver(identifier: String) : MediaSelector(identifier) {

    override fun load(mediaResolutionCallback: MediaResolutionCallback) {
        val content = ActiveConnection(toString(), "", "plain", 0)
        mediaResolutionCallback.mediaResolutionSuccessful(SingleContentConnections(content))
    }
}
