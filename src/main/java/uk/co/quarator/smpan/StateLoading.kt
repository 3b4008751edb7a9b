/*
 * Drives the player while a decoder loads: becomeActive asks the controller for a decoder and
 * attaches its events to the state machine, so the decoder's readiness comes back as
 * decoderReadyEvent, which moves on to mediaPosition through PositionTransition. Buffering and end
 * reports are ignored, and decoder errors go out on the bus tagged with mediaPosition.
 */
package uk.co.quarator.smpan

import app.cytavo.PlaybackErrorEvent
import app.playback.ConnectionSelector
import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp

/**
 * Loading new content: the decoder for the media's first connection is made and loads; when it is
 * ready it is attached at mediaPosition and plays (autoplay) or waits (ActiveState). Play and pause
 * meanwhile only set autoplay.
 */
open class StateLoading(val playerController: PlayerController, val eventBus: EventBus, val mediaPosition: ZeroTimeStamp) : PlayerState(), Producer {

    /**
     * Registered under StateLoading's class even in a subclass, so StateRetrying and
     * StateRetryingPaused are found under the same key.
     */
    override fun registerProducer() { eventBus.register(StateLoading::class.java, this) }

    override fun deregisterProducer() { eventBus.unregister(StateLoading::class.java) }

    override fun invoke(consumer: Consumer) { consumer.invoke(this) }

    override fun becomeActive() {
        playerController.createDecoder()
        attachDecoderEvents()
    }

    /**
     * Shared with StateRetrying, whose decoder exists before the state starts; with no decoder
     * nothing is attached, and no ready event can arrive.
     */
    protected fun attachDecoderEvents() {
        playerController.decoder()?.let { playerController.fsm.decoderEvents.attach(it) }
    }

    override fun resignActive() {}

    override fun getMediaProgress(): ScrubbableWindow = playerController.mediaProgress

    override fun playEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_ENSURE_AUTOPLAY).execute() }

    override fun pauseEvent() { playerController.autoplay = false }

    override fun stopEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_STOP).execute() }

    override fun decoderReadyEvent() { PositionTransition(playerController, eventBus, mediaPosition, 0).execute() }

    override fun bufferingEvent() {}

    override fun decoderEndedEvent() {}

    override fun errorEvent(error: MediaError) { ErrorEventSender(playerController, eventBus, error).send() }

    /**
     * Tagged with the position this load started from, not the current progress.
     */
    override fun decoderError(playbackError: ConnectionSelector) {
        eventBus.post(PlaybackErrorEvent(playbackError, mediaPosition))
    }

    override fun failoverTo(position: ZeroTimeStamp) { PositionTransition(playerController, eventBus, position, 2).execute() }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        PositionTransition(playerController, eventBus, mediaPosition, 3).execute()
    }
}
