// Left out of the build: PlayerEventListener's modes 0 and 1 (media resolver errors and the
// preparing for new content, on PlayerController members that exist nowhere), as the first commit
// has them; mode 2, the facade's playback rate listener, is in PlayerEventListener.kt.

package uk.co.quarator.smpan

import app.cytavo.PlayerLifecycleEvent
import app.playback4.AvStatsContext
import app.playback4.MediaResolverErrorEvent
import app.player.model.PlaybackRate
import eventbus.EventListener

/**
 * Handles events by mode: 0 passes media resolver errors to a [PlayerController], 1 prepares the
 * [PlayerController] for new content, any other mode updates the playback rate of [SMPFacade]'s listeners.
 */
class PlayerEventListener (@JvmField val target:Any, @JvmField val mode:Int) : EventListener {

    /**
     * A single controller argument means mode 0, media resolver errors.
     */
    constructor (playerController: PlayerController):this (playerController,0)

    /**
     * arg must be the event type for this mode; any other type throws ClassCastException.
     */
    override operator fun invoke(arg: Any?) {

        when(mode) {

            0->{
                val target = (target as PlayerController)
                target.error((arg as MediaResolverErrorEvent).error)
            }
            1->{
                val event = arg as AvStatsContext
                val target = (target as PlayerController)
                target.prepareForPlaybackOfNewContent(event.mediaPosition)
            }
            else->{
                val target = target as SMPFacade
                val event = arg as PlayerLifecycleEvent
                // The rate is stored before the loop, so every listener is compared with this
                // event's rate.
                SMPFacade.setLastKnownPlaybackRate(target, PlaybackRate(event.rate))
                SMPFacade.getPlaybackRateListeners(target).forEach {
                    SMPFacade.getLastKnownPlaybackRate(target)?.let { pr ->
                        if (it.playbackRate != pr.rate) { // reset the listener's state when its rate differs from the last known rate
                            // State is reset to 0 only for listeners whose rate changed; listeners
                            // already at this rate keep their state.
                            if (it.playbackState != 0) {
                                it.playbackState = 0
                            }
                            it.playbackRate = pr.rate
                        }
                    }
                }

            }
        }
    }

}
