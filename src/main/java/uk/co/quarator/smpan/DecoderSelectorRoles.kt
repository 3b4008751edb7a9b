package uk.co.quarator.smpan

// Left out of the build: the role of uk.co.quarator.smpan.DecoderSelector other than kinds 0 and 1
// (a play request's decoder selector) and 2 (the facade's media layer), as the first commit has it:
// kind 3, the player's error posted as its error state. To bring it in, move it back into
// DecoderSelector.kt and mend it there.

import error.MediaError
import eventbus.EventBus

class DecoderSelector {
    val kind: Int
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(playerController: PlayerController, eventBus: EventBus, smpError: MediaError) {
        kind = 3
        primary = playerController
        secondary = eventBus
        tertiary = smpError
    }

    /**
     * Valid only for kind 3.
     */
    fun postErrorState() {
        val playerController = primary as PlayerController
        playerController.getFSM().post(ErrorState(playerController, secondary as EventBus, tertiary as MediaError))
    }
}
