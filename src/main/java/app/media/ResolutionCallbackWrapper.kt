/*
 * Decorates a media resolution callback. Failures pass through unchanged, and successes wrap the
 * resolved connections in FailoverContentConnections along with the resolver's injector. The
 * two-argument constructor sets mode 0, and the three-argument one sets mode 1 whatever variant is
 * passed. Mode decides which FailoverContentConnections constructor is used.
 */
package app.media

import app.playback4.MediaResolutionCallback
import app.playback4.MediaResolver
import error.MediaError
import uk.co.quarator.smpan.FailoverContentConnections

class ResolutionCallbackWrapper : MediaResolutionCallback {

    // 0 or 1: selects the FailoverContentConnections constructor used on success.
    val mode: Int
    val resolver: ResolvableMediaSource
    val wrappedCallback: MediaResolutionCallback

    constructor(resolver: ResolvableMediaSource, wrappedMediaResolutionCallback: MediaResolutionCallback) {
        mode = 0
        this.resolver = resolver
        wrappedCallback = wrappedMediaResolutionCallback
    }

    constructor(resolver: ResolvableMediaSource, wrappedMediaResolutionCallback: MediaResolutionCallback, variant: Int) {
        mode = 1
        this.resolver = resolver
        wrappedCallback = wrappedMediaResolutionCallback
    }

    override fun mediaResolutionFailure(error: MediaError) {
        wrappedCallback.mediaResolutionFailure(error)
    }

    /**
     * For example, mode 1 passes an extra 0 to the three-argument FailoverContentConnections
     * constructor, and mode 0 uses the two-argument form.
     */
    override fun mediaResolutionSuccessful(wrappedContentConnections: MediaResolver) {
        when (mode) {
            0 -> wrappedCallback.mediaResolutionSuccessful(
                FailoverContentConnections(resolver.injector, wrappedContentConnections))
            else -> wrappedCallback.mediaResolutionSuccessful(
                FailoverContentConnections(resolver.injector, wrappedContentConnections, 0))
        }
    }
}
