package uk.co.quarator.smpan

import error.MediaError
import eventbus.EventBus

/** Tells the bus of the error, then puts the player in its error state. */
class ErrorEventSender(val playerController: PlayerController, val eventBus: EventBus, val error: MediaError) {

    fun send() {
        eventBus.post(ErrorEvent(error))
        playerController.fsm.transitionTo(ErrorState(playerController, eventBus, error))
    }
}
