/*
 * Drives the player while playback is active by forwarding commands to PlayerController, its fsm,
 * and helper command objects built fresh on each call. becomeActive attaches any current decoder
 * to the fsm's decoder events and schedules two periodic tasks on the controller's executor.
 * resignActive cancels both tasks, so the two calls must stay paired. Decoder errors are posted on
 * the event bus as PlaybackErrorEvent. Ready, buffering, ended and pause events are ignored here.
 */
package uk.co.quarator.smpan

import app.playback.ConnectionSelector as PlaybackError
import error.MediaError as SMPError
import eventbus.Consumer
import eventbus.EventBus
import eventbus.Producer
import app.cytavo.PlaybackErrorEvent
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import timing.Duration2

class ActiveState : PlayerState, Producer {

    @JvmField
    var decoderPaused: Boolean = false
    @JvmField
    val playerController: PlayerController
    @JvmField
    val eventBus: EventBus
    @JvmField
    val updateTask: ActiveStatePeriodicTask
    @JvmField
    val pauseCheckTask: ActiveStatePeriodicTask
    @JvmField
    val pauseTimeout: Duration2


    constructor(playerController: PlayerController,
                eventBus: EventBus) : super() {
        this.playerController = playerController
        this.eventBus = eventBus
        this.updateTask = ActiveStatePeriodicTask(this, 0)
        this.pauseCheckTask = ActiveStatePeriodicTask(this, 1)
        // Read once at construction; becomeActive uses it as the delay before the first pause
        // check.
        this.pauseTimeout = playerController.pauseTimeout
    }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        val stateTransitionPosition = PositionTransition(playerController, eventBus, mediaPosition, 3)
        stateTransitionPosition.execute()
    }

    override fun registerProducer() {
        eventBus.registerProducer(ActiveState::class.java, this)
    }

    override fun becomeActive() {
        // With no decoder nothing is attached, but both tasks are still scheduled below.
        playerController.decoder()?.let { playerController.fsm.decoderEvents.attach(it) }

        // The first run comes after one update interval, not immediately.
        playerController.periodicExecutor.postDelayedRunnable(updateTask, playerController.updateInterval)
        playerController.periodicExecutor.postDelayedRunnable(pauseCheckTask, pauseTimeout)
    }

    override fun resignActive() {
        // Both tasks hold this state, so cancelling them stops them running after another state
        // takes over.
        playerController.periodicExecutor.cancelRunnable(updateTask)
        playerController.periodicExecutor.cancelRunnable(pauseCheckTask)
    }

    override fun stopEvent() {
        val stateTransition = PlayerCommand(playerController, eventBus, 6)
        stateTransition.execute()
    }

    override fun seekToEvent(position: ZeroTimeStamp) {
        val playerCommand = PlayerCommand(playerController, eventBus)
        playerCommand.seekTo(position)
    }

    override fun setPlaybackRate(rate: PlaybackRate) {
        playerController.decoder()?.let { rate.applyTo(it) }
    }

    override fun decoderError(playbackError: PlaybackError) {
        // The error is stamped with the media position at the moment it is reported.
        val eventReportedAt = playerController.mediaProgress.position
        val errorEvent = PlaybackErrorEvent(playbackError, eventReportedAt)
        eventBus.post(errorEvent)
    }

    override fun invoke(consumer: Consumer) {
        consumer.invoke(this)
    }

    override fun deregisterProducer() {
        eventBus.deregisterProducer(ActiveState::class.java)
    }

    override fun playEvent() {
        playerController.decoder()?.play()
        // The transition happens even when there is no decoder to tell to play.
        playerController.fsm.transitionTo(SeekingState(playerController, eventBus))
    }

    override fun decoderReadyEvent() {
    }

    override fun bufferingEvent() {
    }

    override fun decoderEndedEvent() {
    }

    override fun failoverTo(position: ZeroTimeStamp) {
        // A new decoder is created first, and StateRetrying then receives the position to resume
        // from.
        playerController.createDecoder()
        playerController.fsm.transitionTo(StateRetrying(playerController, eventBus, position))
    }

    override fun errorEvent(smpError: SMPError) {
        ErrorEventSender(playerController, eventBus, smpError).send()
    }

    override fun pauseEvent() {
    }

    /**
     * This returns the controller's live progress, unlike IdleState, which keeps its own snapshot.
     */
    override fun getMediaProgress(): ScrubbableWindow {
        return playerController.mediaProgress
    }


}
