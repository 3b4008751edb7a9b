/*
 * Passes resolution failures and successes to the wrapped callback only while enabled is true, and
 * drops them otherwise. Construction registers a SwitchingConsumer built from this instance for
 * DebugEvent on the bus.
 */
package app.playback4

import error.MediaError
import eventbus.EventBus
import app.cytavo.DebugEvent
import uk.co.quarator.smpan.SwitchingConsumer

class GatedResolutionCallback(cb: MediaResolutionCallback, eventBus: EventBus) :
    MediaResolutionCallback {
    val callback: MediaResolutionCallback = cb
    var enabled = true

    init {
        eventBus.register(DebugEvent::class.java, SwitchingConsumer(this, 7))
    }

    override fun mediaResolutionFailure(mediaResolverError: MediaError) {
        if (enabled) {
            callback.mediaResolutionFailure(mediaResolverError)
        }
    }

    override fun mediaResolutionSuccessful(contentConnections: MediaResolver) {
        if (enabled) {
            callback.mediaResolutionSuccessful(contentConnections)
        }
    }
}
