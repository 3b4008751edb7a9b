/*
 * Carries out a transition chosen by kind. Kinds 0 and 1 attach the decoder to the video player
 * and seek it, then either start playback or wait in ActiveState. Kind 2 forces autoplay, creates
 * a decoder and retries. Kind 3 posts MediaStopped and reloads, and any other value pauses.
 * mediaPosition feeds the seek, the retry, the reload and the paused state.
 */
package uk.co.quarator.smpan

import eventbus.EventBus
import app.player.model.ZeroTimeStamp
import mediastatus.MediaStopped
import playbackevents.PlaybackCommencedEvent

class PositionTransition(val playerController: PlayerController, val eventBus: EventBus, val mediaPosition: ZeroTimeStamp, val kind: Int) {

    fun execute() {
        when (kind) {
            0 -> { // attachingDecoder
                val decoder = playerController.decoder()
                // The decoder's pending event is posted before attaching, or null when there is no
                // decoder.
                eventBus.post(decoder?.pendingEvent())
                // canManagePlayer must be a VideoPlayer or the cast throws.
                val videoPlayer = playerController.canManagePlayer as VideoPlayer
                videoPlayer.attachDecoder(decoder)
                // The seek happens after attaching and before any play call.
                seekDecoder()
                if (playerController.autoplay) {
                    // With autoplay on, progress is announced and SeekingState entered before
                    // play. The decoder must be non-null here or the unwrap throws.
                    playerController.announceMediaProgress(playerController.mediaProgress)
                    playerController.fsm.transitionTo(SeekingState(playerController, eventBus))
                    decoder!!.play()
                    // PlaybackCommencedEvent is built only when playbackState returns non-null;
                    // otherwise null is passed to post.
                    eventBus.post( decoder.playbackState()?.let{ PlaybackCommencedEvent(it) } )
                } else {
                    playerController.fsm.transitionTo(ActiveState(playerController, eventBus))
                }
            }
            // This matches kind 0: without autoplay both wait for play in ActiveState.
            1 -> { // attachingDecoder
                val decoder = playerController.decoder()
                eventBus.post(decoder?.pendingEvent())
                var videoPlayer = playerController.canManagePlayer as VideoPlayer
                videoPlayer.attachDecoder(decoder)
                seekDecoder()
                if (playerController.autoplay) {
                    playerController.announceMediaProgress(playerController.mediaProgress)
                    playerController.fsm.transitionTo(SeekingState(playerController, eventBus))
                    decoder!!.play()
                    eventBus.post( decoder.playbackState()?.let{ PlaybackCommencedEvent(it) } )
                } else {
                    playerController.fsm.transitionTo(ActiveState(playerController, eventBus))
                }
            }
            2 -> { // preparingToPlay
                // Autoplay is set first, so it is already on when StateRetrying is built and
                // entered.
                playerController.autoplay = true
                playerController.createDecoder()
                playerController.fsm.transitionTo(StateRetrying(playerController, eventBus, mediaPosition))
            }
            3 -> { //  abandoningAndPreparingToPlay
                eventBus.post(MediaStopped())
                playerController.fsm.transitionTo(StateLoading(playerController, eventBus, mediaPosition))
            }
            else -> { // pausing
                // Any kind other than 0 to 3, such as 4 from ContentLoadingState, pauses. A
                // missing decoder skips the pause, but the state machine still enters StatePaused.
                val decoder = playerController.decoder()
                decoder?.pause()
                playerController.fsm.transitionTo(StatePaused(playerController, eventBus, mediaPosition))
            }
        }
    }

    fun seekDecoder() {
        // This is an identity comparison: only the ZERO instance skips seeking, while
        // ZeroTimeStamp(0L) still seeks to 0 ms.
        if (ZeroTimeStamp.ZERO !== mediaPosition) {
            val decoder = playerController.decoder()
            decoder?.seekTo(mediaPosition.milliseconds)
        }
    }

}
