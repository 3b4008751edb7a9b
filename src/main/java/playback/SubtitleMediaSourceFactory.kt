package playback

import android.net.Uri
import eb.k_2
import eb.u_2
import app.ripple.b0_2
import app.web.i_2
import app.player.d1_2
import app.player.f1_2
import na.a_2
import na.g1_2
import na.j0_2
import na.y_2
import p9.j_2

class SubtitleMediaSourceFactory(private val baseMediaSourceFactory: y_2, private val dataSourceFactory: u_2, private val mediaUri: String?) : y_2 {
    /**
     * DRM and error-policy settings reach only the wrapped factory. The subtitle source built in b
     * never receives them.
     */
    override fun a(drmSessionManagerProvider: j_2): y_2 {
        return baseMediaSourceFactory.a(drmSessionManagerProvider)
    }

    override fun c(loadErrorHandlingPolicy: i_2): y_2 {
        return baseMediaSourceFactory.c(loadErrorHandlingPolicy)
    }

    override fun b(mediaItem: f1_2): a_2 {
        val subtitleSourceFactory = b0_2(dataSourceFactory)
        subtitleSourceFactory.a = false
        // single-sample source for the subtitle file, merged with the main source
        return g1_2(
            subtitleSourceFactory.e_3 as String?,
            d1_2(Uri.parse(mediaUri)),
            subtitleSourceFactory.b as k_2?,
            subtitleSourceFactory.c as i_2?,
            subtitleSourceFactory.a,
            subtitleSourceFactory.d,
        ).let {
            // The main source goes first in the merge. mediaUri here is the subtitle file, not the
            // main media.
            j0_2(baseMediaSourceFactory.b(mediaItem), it)
        }
    }
}
