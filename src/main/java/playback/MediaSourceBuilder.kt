package playback

import android.content.Context
import android.net.Uri
import app.label.TokenStringMapper
import app.label.UserAgentStringBuilder
import com.google.android.exoplayer2.source.dash.DashMediaSource
import eb.u_2
import eb.w_2
import format.StrokeKind
import format.StrokeType
import app.player.t0_2
import na.a_2
import na.r0_2
import na.y_2
import q9.k_2

class MediaSourceBuilder(private val context: Context, private val avTransferFormat: StrokeType) {
    fun createMediaSource(mediaUri: String, subtitleUri: String?, userAgentStringBuilder: UserAgentStringBuilder): a_2 {
        // Tokens are joined with spaces; an empty token list sends "Unknown" instead.
        val httpDataSourceFactory = w_2().apply {
            b =
                userAgentStringBuilder.tokens.takeIf { it.isNotEmpty() }?.joinToString(separator = " ", transform = TokenStringMapper) ?: "Unknown"
        }
        val dataSourceFactory = u_2(context, httpDataSourceFactory)

        var factory: y_2 = when(this.avTransferFormat) {
            StrokeType.DASH -> DashMediaSource.Factory(dataSourceFactory)
            StrokeType.MP4 -> r0_2(dataSourceFactory, k_2())
        }

        // The subtitle kind comes only from the extension. Any other extension yields null and no
        // subtitle is attached.
        val subtitleType: StrokeKind? =
            subtitleUri?.let {
                when {
                    subtitleUri.endsWith(".m4s") -> StrokeKind.Dash
                    subtitleUri.endsWith(".xml") or subtitleUri.endsWith(".ttml") -> StrokeKind.Plain
                    else -> null
                }
            }

        if(subtitleUri != null){
            if(subtitleType == StrokeKind.Plain){
                factory = SubtitleMediaSourceFactory(factory, dataSourceFactory, subtitleUri)
            } else if(subtitleType == StrokeKind.Dash) {
                // DASH subtitles can only be injected into a DASH factory; with MP4 they are
                // dropped without error.
                if (factory is DashMediaSource.Factory){
                    (factory as DashMediaSource.Factory).g = SubtitleDashManifestParser(subtitleUri)
                }
            }
        }

        // media item pointing at mediaUri
        return factory.b(t0_2().apply { d = Uri.parse(mediaUri) }.b())
    }
}
