// Left out of the build: DecoderSelector's kinds 0, 1 and 3 (the AOD and DASH decoder factories on
// ExoPlayer types that exist nowhere, and the error state poster), as the first commit has them; kind
// 2, the facade's media layer, is in DecoderSelector.kt.

package uk.co.quarator.smpan

import androidx.fragment.app.f_2
import error.MediaError
import eventbus.EventBus
import app.label.UserAgentStringBuilder
import surfaces.PlayerHolder
import uk.co.quarator.smpan.ui.medialayer.MediaLayer
import uk.co.quarator.smpan.ui.medialayer.MediaLayerSurfaceFactory

/**
 * One type for four roles: kind records which constructor ran and fixes how primary, secondary and
 * tertiary are cast. A method used with the wrong kind throws ClassCastException.
 */
class DecoderSelector : MediaLayer {
    val kind: Int
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(
        defaultAODMediaDecoderFactory: NationViewModel,
        mp3DecoderFactory: Mp3DecoderFactory,
        userAgentStringBuilder: UserAgentStringBuilder
    ) {
        kind = 0
        primary = defaultAODMediaDecoderFactory
        secondary = mp3DecoderFactory
        tertiary = userAgentStringBuilder
    }

    constructor(
        dashDecoderFactory: NationViewModel,
        progressiveDecoderFactory: NationViewModel,
        userAgentStringBuilder: UserAgentStringBuilder
    ) {
        kind = 1
        primary = dashDecoderFactory
        secondary = progressiveDecoderFactory
        tertiary = userAgentStringBuilder
    }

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

    fun attachDecoder(connection: MediaConnection): MediaConnection {
        // Only kind 0 builds an AOD decoder; every other kind, including 2 and 3, takes the DASH
        // branch and casts its fields as factories.
        return when (kind) {
            0 -> {
                // Only the exact string "plain" picks secondary; any other value uses the primary
                // factory.
                val decoder: AodMediaDecoder = if (connection.transportStreams.toString() != "plain") {
                    val factory = primary as NationViewModel
                    AodMediaDecoder(factory.context, factory.exoplayerFactory, tertiary as UserAgentStringBuilder)
                } else {
                    (secondary as f_2).f()
                }
                // The new connection keeps content, contentInfo and transportStreams and replaces
                // only the decoder.
                MediaConnection(connection.content, connection.contentInfo, decoder, connection.transportStreams)
            }
            else -> {
                val decoder = if (connection.transportStreams.toString() != "plain") {
                    val factory = primary as NationViewModel
                    DashMediaDecoder(factory.context, factory.exoplayerFactory, tertiary as UserAgentStringBuilder)
                } else {
                    // Plain streams still get a DashMediaDecoder, built from the secondary
                    // factory.
                    val factory = secondary as NationViewModel
                    DashMediaDecoder(factory.context, factory.exoplayerFactory, tertiary as UserAgentStringBuilder)
                }
                MediaConnection(connection.content, connection.contentInfo, decoder, connection.transportStreams)
            }
        }
    }
}
