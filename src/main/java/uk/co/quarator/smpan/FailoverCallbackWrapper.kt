/*
 * Forwards media events to a wrapped sink for a FailoverContentConnections owner. Status changes
 * pass through untouched, but each received connection is first converted by the owner's injector
 * before it is forwarded. A new wrapper is created for each resolve call on the owner.
 */
package uk.co.quarator.smpan

import error.NoAlternativeFormatError
import app.playback4.MediaEventSink

class FailoverCallbackWrapper : MediaEventSink {

    // Set by the chosen constructor; both variants forward callbacks the same way.
    @JvmField
    val mode: Int

    @JvmField
    val owner: FailoverContentConnections

    @JvmField
    val wrappedFailoverCallback: MediaEventSink

    constructor(owner: FailoverContentConnections, wrappedFailoverCallback: MediaEventSink) {
        mode = 0
        this.owner = owner
        this.wrappedFailoverCallback = wrappedFailoverCallback
    }

    /**
     * The value of variant is not read; choosing this constructor is what sets mode 1.
     */
    constructor(owner: FailoverContentConnections, wrappedFailoverCallback: MediaEventSink, variant: Int) {
        mode = 1
        this.owner = owner
        this.wrappedFailoverCallback = wrappedFailoverCallback
    }

    override fun onStatusChanged(failoverError: NoAlternativeFormatError) {
        wrappedFailoverCallback.onStatusChanged(failoverError)
    }

    override fun onMediaEventReceived(activeConnection: ActiveConnection) {
        wrappedFailoverCallback.onMediaEventReceived(owner.injector.fromConnection(activeConnection))
    }
}
