/*
 * Player state used while content loads: each player event becomes a command object that then
 * drives the controller's state machine and the event bus. Pause, failover and new-content
 * requests go through PositionTransition with kinds 4, 2 and 3. Decoder end, decoder ready, seek
 * and stop go through PlayerCommand. Play, buffering and activation changes do nothing here, and
 * media progress is read straight from the controller.
 */
package uk.co.quarator.smpan

import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.cytavo.PlaybackErrorEvent
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.playback.ConnectionSelector

class ContentLoadingState(val playerController: PlayerController, val eventBus: EventBus) : PlayerState(), Producer {

    override fun registerProducer() { eventBus.register(ContentLoadingState::class.java, this) }

    override fun deregisterProducer() { eventBus.unregister(ContentLoadingState::class.java) }

    override fun invoke(consumer: Consumer) { consumer.invoke(this) }

    override fun getMediaProgress(): ScrubbableWindow = playerController.mediaProgress

    override fun becomeActive() {}

    override fun resignActive() {}

    override fun playEvent() {}

    override fun pauseEvent() {
        // Kind 4 reaches PositionTransition's pausing branch: the decoder is paused and the state
        // machine moves to StatePaused at this current position.
        val position = playerController.mediaProgress!!.position
        PositionTransition(playerController, eventBus, position, 4).execute()
    }

    override fun decoderEndedEvent() {
        PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_DECODER_ENDED).execute()
    }

    override fun decoderReadyEvent() {
        // Decoder readiness counts as a finished seek here: progress is posted and the state
        // machine moves to SeekingState.
        PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_SEEK_COMPLETE).execute()
    }

    override fun seekToEvent(position: ZeroTimeStamp) {
        // Uses the two-argument constructor because seekTo ignores the command type and reads only
        // the controller and the bus.
        PlayerCommand(playerController, eventBus).seekTo(position)
    }

    override fun stopEvent() {
        PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_STOP).execute()
    }

    override fun setPlaybackRate(rate: PlaybackRate) {
        // With no decoder yet, the rate is not applied anywhere.
        val decoder = playerController.decoder()
        decoder?.let {
            rate.applyTo(it)
        }
    }

    override fun bufferingEvent() {}

    override fun failoverTo(position: ZeroTimeStamp) {
        // Kind 2 turns autoplay on, creates a new decoder and moves to StateRetrying at the given
        // position.
        PositionTransition(playerController, eventBus, position, 2).execute()
    }

    override fun errorEvent(error: MediaError) {
        ErrorEventSender(playerController, eventBus, error).send()
    }

    override fun decoderError(playbackError: ConnectionSelector) {
        eventBus.post(PlaybackErrorEvent(playbackError, playerController.mediaProgress.position))
    }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        // Kind 3 posts MediaStopped and restarts loading through StateLoading at mediaPosition.
        PositionTransition(playerController, eventBus, mediaPosition, 3).execute()
    }
}
