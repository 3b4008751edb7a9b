package uk.co.quarator.smpan

import app.cytavo.PlayerLifecycleEvent
import app.player.model.PlaybackRate
import eventbus.EventListener

/**
 * Handles events by mode: mode 2 (the facade's) updates the playback rate of [SMPFacade]'s
 * listeners. Modes 0 and 1 wait in PlayerEventListenerRoles.kt.
 */
class PlayerEventListener (@JvmField val target:Any, @JvmField val mode:Int) : EventListener<Any> {

    /**
     * arg must be the event type for this mode; any other type throws ClassCastException.
     */
    override operator fun invoke(arg: Any?) {
        val target = target as SMPFacade
        val event = arg as PlayerLifecycleEvent
        // The rate is stored before the loop, so every listener is compared with this
        // event's rate.
        SMPFacade.`access$setLastKnownPlaybackRate$p`(target, PlaybackRate(event.rate))
        SMPFacade.`access$getPlaybackRateListeners$p`(target).forEach {
            SMPFacade.`access$getLastKnownPlaybackRate$p`(target)?.let { pr ->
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
