/*
 * Implements the paused state of a player state machine run through PlayerController. While
 * active, it schedules a progress announcement and a pause-timeout action on the controller's
 * periodic executor, and it cancels both when it resigns. Player events are mostly handed to
 * PlayerCommand or PositionTransition objects with fixed numeric arguments. Failover creates a new
 * decoder and moves the machine to StateRetryingPaused. As a ListenerHandler, it registers itself
 * on the event bus so that StatePaused listeners are invoked with this instance.
 */
package uk.co.quarator.smpan

import annotations.ComponentAnnotation
import app.cytavo.PlaybackErrorEvent
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import error.MediaError
import eventbus.EventBus
import eventbus.EventListener
import eventbus.ListenerHandler
import app.playback.ConnectionSelector as PlaybackError
import timing.Duration2

@ComponentAnnotation
internal class StatePaused(private val playerController: PlayerController,
                           private val eventBus: EventBus,
                           private val mediaPosition: ZeroTimeStamp) : PlayerState(), ListenerHandler<StatePaused> {
    /**
     * Posted with the controller's update interval, it announces the current ScrubbableWindow from
     * the controller.
     */
    private val updateProgressRunnable = Runnable { announceMediaProgress() }

    // Stops the player on the second pause-timeout tick.
    private val stopAfterAWhileAction = Runnable {
        // The first run only sets secondTick; stop happens only on a later run. secondTick is
        // never reset in this class, so it stays true across resignActive and becomeActive.
        when {
            secondTick -> playerController.stop()
            else -> secondTick = true
        }
    }
    /**
     * Fetched once, when the state is constructed.
     */
    private val pauseTimeoutInterval: Duration2 = playerController.getPauseTimeout()
    private var secondTick = false

    override fun getMediaProgress(): ScrubbableWindow {
        return playerController.mediaProgress
    }

    fun getFSM(): PlayerStateMachine {
        return playerController.fsm
    }

    /**
     * Both runnables share one executor, and resignActive cancels both so a pending timeout cannot
     * stop the player after this state is left.
     */
    override fun becomeActive() {
        playerController.getPeriodicExecutor().postDelayedRunnable(updateProgressRunnable, playerController.getUpdateInterval())
        playerController.getPeriodicExecutor().postDelayedRunnable(stopAfterAWhileAction, pauseTimeoutInterval)
    }

    override fun resignActive() {
        playerController.getPeriodicExecutor().cancelRunnable(updateProgressRunnable)
        playerController.getPeriodicExecutor().cancelRunnable(stopAfterAWhileAction)
    }

    override fun decoderReadyEvent() {
        // do nothing
    }

    override fun bufferingEvent() {
        // do nothing
    }

    override fun decoderEndedEvent() {
        PlayerCommand(playerController, eventBus, 3).execute()
    }

    override fun decoderError(playbackError: PlaybackError) {
        // Posts the error with the current position rather than changing state directly.
        eventBus.post(PlaybackErrorEvent(playbackError, getMediaProgress().position))
    }

    override fun playEvent() {
        PlayerCommand(playerController, eventBus, 4).execute()
    }

    override fun pauseEvent() {
        // do nothing
    }

    override fun seekToEvent(position: ZeroTimeStamp) {
        PlayerCommand(playerController, eventBus).seekTo(position)
    }

    override fun stopEvent() {
        PlayerCommand(playerController, eventBus, 6).execute()
    }

    override fun errorEvent(error: MediaError) {
        ErrorEventSender(playerController, eventBus, error).send()
    }

    override fun setPlaybackRate(rate: PlaybackRate) {
        // The rate is applied only when a decoder exists; with no decoder the call does nothing.
        playerController.decoder()?.let { decoder -> rate.applyTo(decoder) }
    }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {
        PositionTransition(playerController, eventBus, mediaPosition, 3).execute()
    }

    override fun failoverTo(position: ZeroTimeStamp) {
        // createDecoder runs before the transition, and the new state is given the failover
        // position rather than the current one.
        playerController.createDecoder()
        playerController.fsm.transitionTo(StateRetryingPaused(playerController, eventBus, position))
    }

    /**
     * Called by the bus for each StatePaused listener, handing it this state.
     */
    override fun invoke(consumer: EventListener<StatePaused>) {
        consumer.invoke(this)
    }

    override fun registerProducer() {
        eventBus.registerHandler(StatePaused::class.java, this)
    }

    override fun deregisterProducer() {
        // Deregistration is by class alone, removing whichever handler is registered for
        // StatePaused.
        eventBus.unregisterHandler(StatePaused::class.java)
    }

    private fun announceMediaProgress() {
        playerController.announceMediaProgress(getMediaProgress())
    }
}
