/*
 * Wraps another MediaSource.Factory so that each source it creates also plays one sidecar TTML
 * caption file. createMediaSource builds a SingleSampleMediaSource for the URI given at
 * construction (mediaUri) and merges it with the wrapped factory's source for the media item.
 * MediaSourceBuilder uses it for .xml and .ttml subtitle URIs.
 */
package playback

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.MimeTypes

class SubtitleMediaSourceFactory(private val baseMediaSourceFactory: MediaSource.Factory, private val dataSourceFactory: DataSource.Factory, private val mediaUri: String?) : MediaSource.Factory {
    /**
     * DRM and error-policy settings reach only the wrapped factory. The subtitle source built in
     * createMediaSource never receives them.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        // The wrapped factory is returned rather than this wrapper. Calls chained on the result
        // therefore act on the wrapped factory alone.
        return baseMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        return baseMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
    }

    /** The wrapped factory's types. */
    override fun getSupportedTypes(): IntArray = baseMediaSourceFactory.supportedTypes

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        val subtitleSourceFactory = SingleSampleMediaSource.Factory(dataSourceFactory)
        // With false, a subtitle load failure surfaces as an error instead of ending the caption
        // track early. A null mediaUri fails in Uri.parse below.
        subtitleSourceFactory.setTreatLoadErrorsAsEndOfStream(false)
        // single-sample source for the subtitle file, merged with the main source
        return subtitleSourceFactory.createMediaSource(
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(mediaUri)).setMimeType(MimeTypes.APPLICATION_TTML).setRoleFlags(C.ROLE_FLAG_CAPTION).build(),
            C.TIME_UNSET,
        ).let {
            // The merged source plays the main source and the caption sample side by side.
            // MergingMediaSource requires both to expose the same number of periods.
            MergingMediaSource(baseMediaSourceFactory.createMediaSource(mediaItem), it)
        }
    }
}
