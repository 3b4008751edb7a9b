package uk.co.quarator.smpan

import androidx.fragment.app.f_2
import app.label.UserAgentStringBuilder
import surfaces.PlayerHolder
import uk.co.quarator.smpan.ui.medialayer.MediaLayer
import uk.co.quarator.smpan.ui.medialayer.MediaLayerSurfaceFactory

/**
 * One type for several roles: kind records which constructor ran and fixes how primary, secondary and
 * tertiary are cast. A method used with the wrong kind throws ClassCastException. Kinds 0 and 1 are a
 * play request's decoder selector (on-demand audio, DASH video), kind 2 the facade's media layer
 * (SMPFacade.createMediaLayer); kind 3 is set aside in DecoderSelectorRoles.kt.
 */
class DecoderSelector : MediaLayer {
    val kind: Int
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?

    constructor(
        defaultAODMediaDecoderFactory: MediaDecoderFactory,
        mp3DecoderFactory: f_2,
        userAgentStringBuilder: UserAgentStringBuilder
    ) {
        kind = 0
        primary = defaultAODMediaDecoderFactory
        secondary = mp3DecoderFactory
        tertiary = userAgentStringBuilder
    }

    constructor(
        dashDecoderFactory: MediaDecoderFactory,
        progressiveDecoderFactory: MediaDecoderFactory,
        userAgentStringBuilder: UserAgentStringBuilder
    ) {
        kind = 1
        primary = dashDecoderFactory
        secondary = progressiveDecoderFactory
        tertiary = userAgentStringBuilder
    }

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

    /**
     * The connection with the decoder factory that makes its decoder and the user agent (tertiary)
     * its decoder sends.
     */
    fun fromConnection(connection: ActiveConnection): ActiveConnection {
        // Only kind 0 has an AOD decoder factory; kind 1 takes the DASH branch.
        val decoderFactory = when (kind) {
            0 -> {
                // Only the exact string "plain" picks secondary; any other value uses the primary
                // factory.
                if (connection.transferFormat != "plain") {
                    primary as MediaDecoderFactory
                } else {
                    (secondary as f_2).f()
                }
            }
            else -> {
                if (connection.transferFormat != "plain") {
                    primary as MediaDecoderFactory
                } else {
                    // Plain streams get the secondary (progressive) factory's decoder.
                    secondary as MediaDecoderFactory
                }
            }
        }
        // The new connection keeps href, supplier, transfer format and priority and adds the
        // decoder factory and the user agent.
        return connection.copy().also {
            it.decoderFactory = decoderFactory
            it.userAgent = tertiary as UserAgentStringBuilder
        }
    }
}
