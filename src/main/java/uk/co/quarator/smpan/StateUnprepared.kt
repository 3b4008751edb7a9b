/*
 * Idle state before any media: it registers itself on the bus under its own class, ignores stop
 * and decoder reports because no decoder exists yet, and still reports errors.
 */
package uk.co.quarator.smpan

import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.player.model.ZeroTimeStamp

/**
 * Nothing loaded. Play and pause before a load only choose whether the next load autoplays; new
 * content starts loading at its position.
 */
class StateUnprepared(val playerController: PlayerController, val eventBus: EventBus) : PlayerState(), Producer {

    override fun registerProducer() { eventBus.register(StateUnprepared::class.java, this) }

    override fun deregisterProducer() { eventBus.unregister(StateUnprepared::class.java) }

    override fun invoke(consumer: Consumer) { consumer.invoke(this) }

    override fun becomeActive() {}

    override fun resignActive() {}

    override fun playEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_ENSURE_AUTOPLAY).execute() }

    /**
     * Only clears autoplay, so the next load waits for play.
     */
    override fun pauseEvent() { playerController.autoplay = false }

    override fun stopEvent() {}

    override fun decoderReadyEvent() {}

    override fun bufferingEvent() {}

    override fun decoderEndedEvent() {}

    override fun errorEvent(error: MediaError) { ErrorEventSender(playerController, eventBus, error).send() }

    /**
     * Goes straight to StateLoading, whose becomeActive makes the first decoder; StateLoading
     * instead hands the same request to PositionTransition.
     */
    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        playerController.fsm.transitionTo(StateLoading(playerController, eventBus, mediaPosition))
    }
}
