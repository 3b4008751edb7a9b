/*
 * Media selector that delegates loading to a wrapped request and takes its name from that
 * request's toString(). It intercepts the result with ResolutionCallbackWrapper so that a success
 * carries this source's injector. Mode matches the wrapper's constructor: mode 0 builds the
 * two-argument wrapper and mode 1 the three-argument one.
 */
package app.media

import app.playback4.MediaResolutionCallback
import uk.co.quarator.smpan.DecoderSelector

class ResolvableMediaSource : MediaSelector {

    // 0 or 1: selects the ResolutionCallbackWrapper constructor used when loading.
    val mode: Int
    val injector: DecoderSelector
    val source: MediaSelector

    constructor(injector: DecoderSelector, mediaContentIdentifier: MediaSelectorRequest) : super(mediaContentIdentifier.toString()) {
        mode = 0
        this.injector = injector
        source = mediaContentIdentifier
    }

    constructor(injector: DecoderSelector, mediaContentIdentifier: MediaSelectorRequest, variant: Int) : super(mediaContentIdentifier.toString()) {
        mode = 1
        this.injector = injector
        source = mediaContentIdentifier
    }

    override fun load(wrappedMediaResolutionCallback: MediaResolutionCallback) {
        when (mode) {
            // Passes itself so the wrapper can read injector when resolution succeeds.
            0 -> source.load(ResolutionCallbackWrapper(this, wrappedMediaResolutionCallback))
            else -> source.load(ResolutionCallbackWrapper(this, wrappedMediaResolutionCallback, 0))
        }
    }
}
