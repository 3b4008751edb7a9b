package app.playback4

import connection.ConnectionSelector
import uk.co.quarator.smpan.ResolvedContentConnection

class SingleContentConnections(resolvedContentConnection: ResolvedContentConnection) : MediaResolver {
    val activeConnection: ResolvedContentConnection = resolvedContentConnection

    override fun setListener(connectionCallback: MediaEventListener) {
        // The listener hears of the one connection immediately, inside setListener.
        connectionCallback.onMediaEvent(activeConnection)
    }

    // A single connection has nothing to fail over to
    override fun resolve(connectionSelector: ConnectionSelector?, failoverCallback: MediaEventSink) {
        failoverCallback.onStatusChanged(null)
    }
}
