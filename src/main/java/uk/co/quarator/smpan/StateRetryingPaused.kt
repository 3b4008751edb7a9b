package uk.co.quarator.smpan

import eventbus.EventBus
import app.player.model.ZeroTimeStamp

/** Failing over while paused: as StateRetrying, but the new decoder waits for play when ready. */
class StateRetryingPaused(playerController: PlayerController, eventBus: EventBus, position: ZeroTimeStamp) :
    StateRetrying(playerController, eventBus, position) {

    override fun becomeActive() {
        playerController.autoplay = false
        super.becomeActive()
    }
}
