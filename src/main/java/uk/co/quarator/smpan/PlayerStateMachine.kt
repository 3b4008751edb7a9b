package uk.co.quarator.smpan

import eventbus.EventBus

/**
 * Holds the player's current state. A transition lets the old state resign and stop producing,
 * then the new one produce, posts the StateTransition and the new state, and makes the new state
 * active (which may transition again).
 */
class PlayerStateMachine(private val eventBus: EventBus, controller: PlayerController) {

    lateinit var currentState: PlayerState

    @JvmField
    val decoderEvents = DecoderEvents(controller)

    fun transitionTo(state: PlayerState) {
        val previous = if (::currentState.isInitialized) currentState else null
        previous?.resignActive()
        previous?.deregisterProducer()
        currentState = state
        state.registerProducer()
        if (previous != null) {
            eventBus.post(StateTransition(state, previous))
        }
        // The state itself is posted too: its consumers (the player's listeners) hear of it.
        eventBus.post(state)
        state.becomeActive()
    }
}
