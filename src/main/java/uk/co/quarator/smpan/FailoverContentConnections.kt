/*
 * Wraps another MediaResolver so that the callbacks it hands back are wrapped before they reach
 * the caller. setListener passes on an f_2 built from the listener and this object, tagged by
 * mode. resolve wraps the sink in a FailoverCallbackWrapper, which calls back into this object's
 * injector. The mode fixed at construction picks the variant for both calls.
 */
package uk.co.quarator.smpan

import androidx.fragment.app.f_2
import app.playback4.MediaEventListener
import app.playback4.MediaEventSink
import app.playback4.MediaResolver
import app.playback.ConnectionSelector

class FailoverContentConnections : MediaResolver {

    // Selects which callback variants are handed to the wrapped connections.
    @JvmField
    val mode: Int

    @JvmField
    val injector: DecoderSelector

    @JvmField
    val wrappedContentConnections: MediaResolver

    constructor(injector: DecoderSelector, wrappedContentConnections: MediaResolver) {
        mode = 0
        this.injector = injector
        this.wrappedContentConnections = wrappedContentConnections
    }

    constructor(injector: DecoderSelector, wrappedContentConnections: MediaResolver, variant: Int) {
        mode = 1
        this.injector = injector
        this.wrappedContentConnections = wrappedContentConnections
    }

    override fun setListener(connectionCallback: MediaEventListener) {
        when (mode) {
            0 -> wrappedContentConnections.setListener(f_2(23, connectionCallback, this))
            else -> wrappedContentConnections.setListener(f_2(24, connectionCallback, this))
        }
    }


    override fun resolve(failoverCause: ConnectionSelector, wrappedFailoverCallback: MediaEventSink) {
        // Mode 0 builds a wrapper with mode 0. Any other mode uses the three-argument constructor,
        // which ignores the variant value 0 it is given, so the wrapper gets mode 1.
        when (mode) {
            0 -> wrappedContentConnections.resolve(failoverCause, FailoverCallbackWrapper(this, wrappedFailoverCallback))
            else -> wrappedContentConnections.resolve(failoverCause, FailoverCallbackWrapper(this, wrappedFailoverCallback, 0))
        }
    }
}
