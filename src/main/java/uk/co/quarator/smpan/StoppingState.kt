/*
 * Player state for playback that has ended. Entering it stops the decoder it holds and tells the
 * controller that playback ended. From here, stop leads to IdleState and new content to
 * StateLoading. Playback rate still applies to the held decoder, and other events are ignored.
 */
package uk.co.quarator.smpan

import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.player.model.ZeroTimeStamp

class StoppingState(val playerController: PlayerController, val decoder: Decoder, val eventBus: EventBus) : PlayerState(), Producer {

    override fun registerProducer() {eventBus.register(StoppingState::class.java, this)  }

    override fun deregisterProducer() {eventBus.unregister(StoppingState::class.java)}

    override fun invoke(consumer: Consumer) = consumer.invoke(this)

    override fun becomeActive() {
        // The decoder is stopped before playbackEnded, so it is already stopped when the
        // controller is notified.
        decoder.stop()
        playerController.playbackEnded()
    }

    override fun resignActive() {}

    override fun playEvent() {}

    override fun pauseEvent() {}

    override fun decoderEndedEvent() {}

    override fun stopEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_STOP).execute() }

    override fun setPlaybackRate(rate: PlaybackRate) {rate.applyTo(decoder)}

    override fun bufferingEvent() {}

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        playerController.fsm.transitionTo(StateLoading(playerController, eventBus, mediaPosition))
    }
    override fun errorEvent(error: MediaError) {}

    override fun decoderReadyEvent() {}
}
