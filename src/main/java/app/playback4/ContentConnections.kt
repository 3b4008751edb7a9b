package app.playback4

import app.playback.ConnectionSelector
import error.NoAlternativeFormatError
import uk.co.quarator.smpan.ActiveConnection

/**
 * The media selector's answer for a media id: the connections of its media in the selector's
 * priority order, and those of its captions media (none when it has no captions).
 */
class ContentConnections(
    @JvmField val connections: List<ActiveConnection>,
    @JvmField val captions: List<ActiveConnection>
) : MediaResolver {

    override fun setListener(connectionCallback: MediaEventListener) {
        connections.forEach { connectionCallback.onMediaEvent(it) }
    }

    // The player hands over to the next connection itself; nothing more is resolved here.
    override fun resolve(connectionSelector: ConnectionSelector?, failoverCallback: MediaEventSink) {
        failoverCallback.onStatusChanged(NoAlternativeFormatError(0))
    }
}
