package uk.co.quarator.smpan

// Left out of the build: the roles of uk.co.quarator.smpan.DecoderSelector other than kinds 0 and 1
// (a play request's decoder selector), as the first commit has them: kind 2, the facade's media
// layer (MediaLayer, MediaLayerSurfaceFactory, PlayerHolder, which exist nowhere), and kind 3, the
// player's error posted as its error state. To bring one in, move it back into DecoderSelector.kt
// and mend it there.

import error.MediaError
import eventbus.EventBus
import surfaces.PlayerHolder
import uk.co.quarator.smpan.ui.medialayer.MediaLayer
import uk.co.quarator.smpan.ui.medialayer.MediaLayerSurfaceFactory

class DecoderSelector : MediaLayer {
    val kind: Int
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(
        smp: SmpPlayer,
        mediaLayerMediaRenderingSurfaceFactory: MediaLayerSurfaceFactory,
        canManageSurfaces: PlayerHolder
    ) {
        kind = 2
        primary = smp
        secondary = mediaLayerMediaRenderingSurfaceFactory
        tertiary = canManageSurfaces
    }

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
