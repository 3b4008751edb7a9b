package layout

import android.os.Handler
import app.json.ErrorType
import app.playback4.MediaResolver
import service.EventListener

/**
 * Kind 11: hands a media selector client's answers to the listener on the handler's thread.
 */
class HandlerCallback(
    @JvmField val kind: Int,
    @JvmField val listener: EventListener,
    @JvmField val handler: Handler,
) : EventListener {

    override fun onError(connections: MediaResolver) {
        handler.post { listener.onError(connections) }
    }

    override fun onEvent(type: ErrorType) {
        handler.post { listener.onEvent(type) }
    }
}
