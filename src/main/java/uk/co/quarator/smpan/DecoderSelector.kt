package uk.co.quarator.smpan

import surfaces.PlayerHolder
import uk.co.quarator.smpan.ui.medialayer.MediaLayer
import uk.co.quarator.smpan.ui.medialayer.MediaLayerSurfaceFactory

/**
 * One type for four roles: kind records which constructor ran and fixes how primary, secondary and
 * tertiary are cast. Kind 2 is the facade's media layer (SMPFacade.createMediaLayer); the other kinds
 * wait in DecoderSelectorRoles.kt.
 */
class DecoderSelector : MediaLayer {
    val kind: Int
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?

    constructor(
        smp: SmpPlayer,
        mediaLayerMediaRenderingSurfaceFactory: MediaLayerSurfaceFactory?,
        canManageSurfaces: PlayerHolder?
    ) {
        kind = 2
        primary = smp
        secondary = mediaLayerMediaRenderingSurfaceFactory
        tertiary = canManageSurfaces
    }
}
