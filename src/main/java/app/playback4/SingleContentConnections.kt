/*
 * A MediaResolver with exactly one connection: setListener delivers it to the listener at once.
 * Resolve answers every request synchronously with NoAlternativeFormatError and ignores the
 * selector, so the failover path ends immediately.
 */
package app.playback4

import app.playback.ConnectionSelector
import error.NoAlternativeFormatError
import uk.co.quarator.smpan.ActiveConnection

class SingleContentConnections(resolvedContentConnection: ActiveConnection) : MediaResolver {
    val activeConnection: ActiveConnection = resolvedContentConnection

    override fun setListener(connectionCallback: MediaEventListener) {
        connectionCallback.onMediaEvent(activeConnection)
    }

    // A single connection has nothing to fail over to
    override fun resolve(connectionSelector: ConnectionSelector?, failoverCallback: MediaEventSink) {
        failoverCallback.onStatusChanged(NoAlternativeFormatError(0))
    }
}
