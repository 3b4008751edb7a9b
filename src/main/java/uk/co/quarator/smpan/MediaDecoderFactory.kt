package uk.co.quarator.smpan

import android.content.Context
import settings.SettingsBundle

/**
 * Makes the decoder of a connection that a play request's decoder selector gives it (the on-demand
 * audio's default, the progressive or the DASH one). The renderer is the player's stand-in decoder
 * (PlainDecoder), which fetches the connection.
 */
class MediaDecoderFactory(
    @JvmField val context: Context,
    @JvmField val settings: SettingsBundle
) {

    fun createDecoder(href: String): Decoder = PlainDecoder(href)
}
