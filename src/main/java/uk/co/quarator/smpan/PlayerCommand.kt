/*
 * Command object that branches on an integer type to move the player controller's state machine
 * and post bus events. The two controller constructors store the controller as target and the bus
 * as collaborator, and execute casts them back in each branch. The third constructor stores
 * reporting objects instead and registers an error listener. seekTo does not look at the command
 * type.
 */
package uk.co.quarator.smpan

import eventbus.EventBus
import app.playback2.ProgressTracker
import app.media.MediaSelectorHolder as MediaType
import app.cytavo.DebugEvent
import app.cytavo.InfoEvent
import app.cytavo.ScrubEvent
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.cytavo.ProgressEvent as MediaProgressEvent

class PlayerCommand {

    /**
     * Selects the branch in execute. Values 0 to 4 and 6 have named constants; type 5 from the
     * two-argument constructor falls to the else branch.
     */
    val commandType: Int
    val collaborator: Any
    val target: Any

    constructor(playerController: PlayerController, eventBus: EventBus, commandType: Int) {
        this.commandType = commandType
        target = playerController
        collaborator = eventBus
    }

    constructor(playerController: PlayerController, eventBus: EventBus) {
        // Type 5 has no constant, so execute on such a command releases the decoder and then
        // enters IdleState.
        commandType = 5
        collaborator = eventBus
        target = playerController
    }

    /**
     * Registers an error-state listener on smp as part of construction: each error of the player is
     * reported as an errored heartbeat.
     */
    constructor(smp: SmpPlayer, commonAvReporting: CommonAvReporting, heartbeatBuilder: HeartbeatBuilder,
                progressRatePeriodicMonitor: ProgressTracker?) {
        commandType = 8
        target = commonAvReporting
        collaborator = heartbeatBuilder
        run { smp.addErrorStateListener(StatsErrorListener(this, 0)) }
    }

    fun execute() {
        when (commandType) {
            COMMAND_LOAD_CONTENT -> {
                val playerController = target as PlayerController
                playerController.fsm.transitionTo(ContentLoadingState(playerController, collaborator as EventBus))
            }

            COMMAND_SEEK_COMPLETE -> {
                val eventBus = collaborator as EventBus
                val playerController = target as PlayerController
                // Progress is read from the current state before the transition, so it reflects
                // the state that was active when the seek finished.
                eventBus.post(MediaProgressEvent(playerController.fsm.currentState.mediaProgress))
                playerController.fsm.transitionTo(SeekingState(playerController, eventBus))
            }

            COMMAND_ENSURE_AUTOPLAY -> {
                val playerController = target as PlayerController
                // InfoEvent is posted only when autoplay switches from off to on; repeated calls
                // just keep it true.
                if(!playerController.autoplay) (collaborator as EventBus).post(InfoEvent())
                playerController.autoplay = true
            }

            COMMAND_DECODER_ENDED -> {
                val playerController = target as PlayerController
                // The decoder is force-unwrapped because StoppingState takes a non-null decoder,
                // which it stops when it becomes active.
                playerController.fsm.transitionTo(StoppingState(playerController, playerController.decoder()!!, collaborator as EventBus))
            }

            COMMAND_PLAY -> {
                val playerController = target as PlayerController
                val decoder = playerController.decoder()
                if (playerController.mediaType == MediaType.primaryEnvironment) {
                    // The configuration is only read here; nothing depends on it.
                    playerController.configuration
                }
                val eventBus = collaborator as EventBus
                // The transition comes before play and the progress post, so the progress event
                // follows the state change.
                playerController.fsm.transitionTo(SeekingState(playerController, eventBus))
                decoder?.play()
                eventBus.post(MediaProgressEvent(playerController.mediaProgress))
                playerController.autoplay = true
            }

            COMMAND_STOP -> {
                val eventBus = collaborator as EventBus
                // Stop posts DebugEvent and enters IdleState but, unlike the else branch, does not
                // release the decoder.
                eventBus.post(DebugEvent())
                val playerController = target as PlayerController
                playerController.fsm.transitionTo(IdleState(playerController, eventBus))
            }

            else -> {
                val eventBus = collaborator as EventBus
                eventBus.post(DebugEvent())
                val playerController = target as PlayerController
                playerController.decoder()?.release()
                playerController.fsm.transitionTo(IdleState(playerController, eventBus))
            }
        }
    }

    fun seekTo(requestedTarget: ZeroTimeStamp) {
        // This is an identity check: only the ZERO instance is skipped, while another
        // ZeroTimeStamp of 0 ms still seeks.
        if (requestedTarget === ZeroTimeStamp.ZERO) return

        var targetTime = requestedTarget
        // Zero or negative targets are clamped, for example -500 ms becomes ZeroTimeStamp(0L).
        if (targetTime.milliseconds <= 0) {
            targetTime = ZeroTimeStamp(0L)
        }
        val playerController = target as PlayerController
        val currentDecoder = playerController.decoder()
        val mediaProgress = playerController.mediaProgress
        // The old position is read before seeking so that ScrubEvent carries both the from and the
        // to times.
        val oldMediaTime = mediaProgress.position
        currentDecoder?.seekTo(targetTime.milliseconds)
        (collaborator as EventBus).post(ScrubEvent(oldMediaTime, targetTime))
        // Only the position changes; start, end and scrubbable come from the progress read before
        // the seek.
        val newProgress = ScrubbableWindow(mediaProgress.start, targetTime, mediaProgress.end, mediaProgress.scrubbable)
        playerController.announceMediaProgress(newProgress)
    }

    companion object {
        const val COMMAND_STOP = 6
        const val COMMAND_DECODER_ENDED = 3
        const val COMMAND_LOAD_CONTENT = 0
        const val COMMAND_PLAY = 4
        const val COMMAND_SEEK_COMPLETE = 1
        const val COMMAND_ENSURE_AUTOPLAY = 2
    }
}
