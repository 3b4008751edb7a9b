/*
 * Player state entered after a media error. It always reports an empty progress window and ignores
 * most events. It leaves only through stop, which goes to IdleState, or through a request for new
 * content, which goes to StateLoading. Entering it releases the controller's decoder.
 */
package uk.co.quarator.smpan

import app.config.DispatchingHandler
import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.cytavo.InfoEvent
import cytavo.MediaStarted
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp

class ErrorState(val playerController: PlayerController, val eventBus: EventBus, val smpError: MediaError) : PlayerState(), Producer {

    override fun registerProducer() { eventBus.register(ErrorState::class.java, this) }

    override fun deregisterProducer() { eventBus.unregister(ErrorState::class.java) }

    override fun getMediaProgress(): ScrubbableWindow = ScrubbableWindow.empty()

    override fun decoderReadyEvent() { }
    override fun playEvent() {
        // Play does not leave the error state. It posts MediaStarted on the bus and an InfoEvent
        // through the dispatcher's target, which must be an EventBus or the cast throws.
        val dispatcher = DispatchingHandler(eventBus)
        eventBus.post(MediaStarted())
        (dispatcher.target as EventBus).post(InfoEvent())
    }
    override fun stopEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_STOP).execute() }
    override fun pauseEvent() {}
    override fun bufferingEvent() {}
    override fun decoderEndedEvent() {}
    override fun errorEvent(error: MediaError) {}
    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {  playerController.fsm.transitionTo(StateLoading(playerController, eventBus, mediaPosition)) }
    override fun resignActive() {}

    override fun invoke(consumer: Consumer) { consumer.invoke(this) }

    /**
     * The decoder is released as soon as this state becomes active, so later states must obtain a
     * new one.
     */
    override fun becomeActive() { playerController.releaseDecoder() }
}
