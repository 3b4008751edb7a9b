package uk.co.quarator.smpan

/** A playback rate to set on the decoder (1 is normal speed). */
open class PlaybackRate(@JvmField val rate: Float) {

    fun applyTo(decoder: Decoder) {
        decoder.setPlaybackRate(rate)
    }
}
