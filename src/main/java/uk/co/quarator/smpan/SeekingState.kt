/*
 * Handles transport calls and decoder events while the controller's state machine holds this
 * state. Between becomeActive and resignActive it announces the decoder's progress on the
 * controller's periodic executor. Pause, failover and new content go through a PositionTransition;
 * stop, buffering, decoder end and seek go through a PlayerCommand.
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
import support.MediaProgressConverter

/**
 * Playing: the decoder's progress is announced at the update interval; pause pauses at the
 * current position, buffering goes to ContentLoadingState, the decoder's end to StoppingState.
 */
class SeekingState(val playerController: PlayerController, val eventBus: EventBus) : PlayerState(), Producer {

    /**
     * With no decoder, this announcement is skipped. Otherwise the decoder's progress becomes the
     * controller's mediaProgress, which pauseEvent and decoderError read.
     */
    private val updateProgressRunnable = Runnable {
        playerController.decoder()?.let {
            playerController.announceMediaProgress(MediaProgressConverter.toMediaProgress(it.mediaProgress))
        }
    }

    /**
     * The state is registered under its own class, so a consumer of SeekingState gets this state
     * object through invoke.
     */
    override fun registerProducer() { eventBus.register(SeekingState::class.java, this) }

    override fun deregisterProducer() { eventBus.unregister(SeekingState::class.java) }

    override fun invoke(consumer: Consumer) { consumer.invoke(this) }

    /**
     * The decoder is attached to the machine's decoder events before the progress update is
     * scheduled one update interval ahead. resignActive cancels the update, so none runs after
     * this state is left.
     */
    override fun becomeActive() {
        playerController.decoder()?.let { playerController.fsm.decoderEvents.attach(it) }
        playerController.periodicExecutor.postDelayedRunnable(updateProgressRunnable, playerController.updateInterval)
    }

    override fun resignActive() {
        playerController.periodicExecutor.cancelRunnable(updateProgressRunnable)
    }

    override fun getMediaProgress(): ScrubbableWindow = playerController.mediaProgress

    /**
     * Play and decoder-ready change nothing in this state.
     */
    override fun playEvent() {}

    override fun pauseEvent() {
        PositionTransition(playerController, eventBus, playerController.mediaProgress.position, 4).execute()
    }

    override fun stopEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_STOP).execute() }

    override fun decoderReadyEvent() {}

    override fun bufferingEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_LOAD_CONTENT).execute() }

    override fun decoderEndedEvent() { PlayerCommand(playerController, eventBus, PlayerCommand.COMMAND_DECODER_ENDED).execute() }

    override fun seekToEvent(position: ZeroTimeStamp) { PlayerCommand(playerController, eventBus).seekTo(position) }

    override fun setPlaybackRate(rate: PlaybackRate) { playerController.decoder()?.let { rate.applyTo(it) } }

    override fun failoverTo(position: ZeroTimeStamp) { PositionTransition(playerController, eventBus, position, 2).execute() }

    override fun errorEvent(error: MediaError) { ErrorEventSender(playerController, eventBus, error).send() }

    /**
     * PlayerController.decoderFailed calls this before it fails over or reports the error. The
     * event therefore carries the last announced position.
     */
    override fun decoderError(playbackError: ConnectionSelector) {
        eventBus.post(PlaybackErrorEvent(playbackError, playerController.mediaProgress.position))
    }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        PositionTransition(playerController, eventBus, mediaPosition, 3).execute()
    }
}
