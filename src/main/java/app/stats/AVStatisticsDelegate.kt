package app.stats

import app.labels.AvStatsLabels
import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.progress.MediaProgress
import app.progress.MediaTime
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

// Forwards every statistics event to the provider currently set in delegate.
class AVStatisticsDelegate : AVStatisticsProvider {

    /**
     * A plain public field for Java callers. It must be set before the first event, because every
     * method dereferences it with !! and throws while it is null.
     */
    @JvmField
    var delegate: AVStatisticsProvider? = null

    override fun b(mediaProgress: MediaProgress) {
        // Each method forwards its arguments unchanged. Replacing delegate redirects only the
        // events that follow.
        delegate!!.b(mediaProgress)
    }

    override fun c(fromTime: MediaTime, toTime: MediaTime, customParams: Map<String, String>) {
        delegate!!.c(fromTime, toTime, customParams)
    }

    override fun d(
        contentVpid: MediaSelector,
        episodePid: NullableText,
        audioVideoETC: MediaType,
        simulcastOnDemandETC: MediaSelectorHolder,
        appGeneratedAvStatsLabels: AvStatsLabels
    ) {
        delegate!!.d(contentVpid, episodePid, audioVideoETC, simulcastOnDemandETC, appGeneratedAvStatsLabels)
    }

    override fun f(mediaProgress: MediaProgress) {
        delegate!!.f(mediaProgress)
    }

    override fun j(mediaProgress: MediaProgress) {
        delegate!!.j(mediaProgress)
    }

    override fun l(mediaProgress: MediaProgress) {
        delegate!!.l(mediaProgress)
    }

    override fun m(mediaProgress: MediaProgress) {
        delegate!!.m(mediaProgress)
    }

    override fun o(mediaProgress: MediaProgress, customParams: Map<String, String>) {
        delegate!!.o(mediaProgress, customParams)
    }

    override fun p(mediaProgress: MediaProgress) {
        delegate!!.p(mediaProgress)
    }
}
