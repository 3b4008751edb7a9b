package uk.co.quarator.smpan

import app.playback.ConnectionSelector

/**
 * The decoder's listener while a state attaches it: ready, buffering and ended go to the current
 * state; a failure goes to the controller, which fails over or reports the error.
 */
class DecoderEvents(private val playerController: PlayerController) : DecoderListener {

    fun attach(decoder: Decoder) {
        decoder.setDecoderListener(this)
    }

    override fun onReady() = playerController.fsm.currentState.decoderReadyEvent()

    override fun onBuffering() = playerController.fsm.currentState.bufferingEvent()

    override fun onEnded() = playerController.fsm.currentState.decoderEndedEvent()

    override fun onError(error: ConnectionSelector) = playerController.decoderFailed(error)
}
