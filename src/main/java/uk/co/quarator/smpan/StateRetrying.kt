package uk.co.quarator.smpan

import eventbus.EventBus
import app.player.model.ZeroTimeStamp

/**
 * Failing over: the decoder of the next connection was made before this state; it loads, and when
 * it is ready it goes on from the position where the failed one stopped.
 */
open class StateRetrying(playerController: PlayerController, eventBus: EventBus, position: ZeroTimeStamp) :
    StateLoading(playerController, eventBus, position) {

    override fun becomeActive() {
        attachDecoderEvents()
    }
}
