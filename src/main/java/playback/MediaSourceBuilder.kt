/*
 * Builds an ExoPlayer MediaSource for a media URI, with optional subtitles. An HTTP data source
 * carrying a user agent feeds a DefaultDataSource factory. That factory backs either a DASH or a
 * progressive factory, chosen by the constructor's format. The subtitle URI's extension decides
 * how captions are attached. .xml and .ttml files are handled by wrapping the factory in
 * SubtitleMediaSourceFactory. .m4s segments are handled by installing SubtitleDashManifestParser
 * on a DASH factory.
 */
package playback

import android.content.Context
import android.net.Uri
import app.label.TokenStringMapper
import app.label.UserAgentStringBuilder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import format.StrokeKind
import format.StrokeType

class MediaSourceBuilder(private val context: Context, private val avTransferFormat: StrokeType) {
    fun createMediaSource(mediaUri: String, subtitleUri: String?, userAgentStringBuilder: UserAgentStringBuilder): MediaSource {
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().apply {
            // Tokens are mapped by TokenStringMapper and joined with single spaces. An empty token
            // list makes the user agent "Unknown".
            setUserAgent(
                userAgentStringBuilder.tokens.takeIf { it.isNotEmpty() }?.joinToString(separator = " ", transform = TokenStringMapper) ?: "Unknown")
        }
        val dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)

        // The when is exhaustive over StrokeType, so a new format value needs a branch here before
        // this compiles.
        var factory: MediaSource.Factory = when(this.avTransferFormat) {
            StrokeType.Dash -> DashMediaSource.Factory(dataSourceFactory)
            StrokeType.Progressive -> ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
        }

        val subtitleType: StrokeKind? =
            subtitleUri?.let {
                // Matching is case-sensitive, so ".XML" or any other extension leaves subtitleType
                // null and the subtitle URI is ignored.
                when {
                    subtitleUri.endsWith(".m4s") -> StrokeKind.Dash
                    // `or` is the non-short-circuit Boolean operator. Both endsWith checks always
                    // run, with the same result as ||.
                    subtitleUri.endsWith(".xml") or subtitleUri.endsWith(".ttml") -> StrokeKind.Plain
                    else -> null
                }
            }

        if(subtitleUri != null){
            if(subtitleType == StrokeKind.Plain){
                factory = SubtitleMediaSourceFactory(factory, dataSourceFactory, subtitleUri)
            } else if(subtitleType == StrokeKind.Dash) {
                // DASH subtitles can only be injected into a DASH factory; with a progressive file they are
                // dropped without error.
                if (factory is DashMediaSource.Factory){
                    (factory as DashMediaSource.Factory).setManifestParser(SubtitleDashManifestParser(subtitleUri))
                }
            }
        }

        // media item pointing at mediaUri
        return factory.createMediaSource(MediaItem.Builder().apply { setUri(Uri.parse(mediaUri)) }.build())
    }
}
