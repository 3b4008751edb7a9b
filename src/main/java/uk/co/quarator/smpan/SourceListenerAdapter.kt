package uk.co.quarator.smpan

import app.playback.ConnectionSelector
import format.StrokeListener
import format.WrapperException

/**
 * What the player's ExoPlayer tells a decoder (format.PlayerController2's listener), handed on: its
 * states, as format.PlayerErrorListener names them (buffering is onEnd, ready onReset, ended
 * onStart), and its errors to the decoder's listener; the media's formats, sizes, speed and load
 * errors to the source listener. Either may be null.
 */
class SourceListenerAdapter(
    private val sourceListener: StrokeListener?,
    private val listener: DecoderListener?
) : StrokeListener {

    override fun onEnd() {
        listener?.onBuffering()
    }

    override fun onReset() {
        listener?.onReady()
    }

    override fun onStart() {
        listener?.onEnded()
    }

    override fun onError(exception: WrapperException) {
        listener?.onError(ConnectionSelector("Playback failed", exception))
    }

    override fun onColor(value: Int) {
        sourceListener?.onColor(value)
    }

    override fun onMove(x: Int, y: Int) {
        sourceListener?.onMove(x, y)
    }

    override fun onScale(scale: Float) {
        sourceListener?.onScale(scale)
    }

    override fun onText(text: String) {
        sourceListener?.onText(text)
    }

    override fun onWidth(width: Int) {
        sourceListener?.onWidth(width)
    }
}
