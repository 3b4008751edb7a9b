package uk.co.quarator.smpan

import callbacks.PlayerCallback

/**
 * What the player's surfaces show: the decoder attached to them, and the callbacks that the
 * decoder's controls and release report to (set to the no-op kind before a decoder is released).
 */
class VideoPlayer {

    var decoder: Decoder? = null
        private set

    var controlCallback: PlayerCallback? = null
    var releaseCallback: PlayerCallback? = null

    fun attachDecoder(decoder: Decoder?) {
        this.decoder = decoder
    }
}
