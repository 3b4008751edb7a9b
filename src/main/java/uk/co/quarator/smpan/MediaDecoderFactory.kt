package uk.co.quarator.smpan

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core3.PushActionHandler
import app.label.UserAgentStringBuilder
import format.StrokeType
import settings.SettingsBundle

/**
 * Makes the decoder of a connection that a play request's decoder selector gives it (the on-demand
 * audio's default, the progressive or the DASH one): ExoPlayer's (DashMediaDecoder) from its
 * ExoPlayer factory, whose media source is the settings' transfer format (DASH when none).
 */
class MediaDecoderFactory(
    @JvmField val context: Context,
    @JvmField val settings: SettingsBundle
) {

    @JvmField
    val exoplayerFactory = PushActionHandler(settings.transferFormat?.let { StrokeType.valueOf(it.name) } ?: StrokeType.Dash)

    /**
     * The decoder loads its connection once the player has attached its listener to it (the
     * adapter of its load keeps the listener it has then).
     */
    fun createDecoder(href: String, userAgentStringBuilder: UserAgentStringBuilder): Decoder {
        val decoder = DashMediaDecoder(context, exoplayerFactory, userAgentStringBuilder)
        Handler(Looper.getMainLooper()).post { decoder.load(object : NamedValue(href, null) {}) }
        return decoder
    }
}
