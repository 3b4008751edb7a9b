/*
 * Each AVStatisticsProvider method passes its arguments unchanged to whatever provider sits in
 * delegate, so the target can be switched by reassigning that field. The field must be set before
 * the first event arrives. Every method dereferences it with !!, so any call made while it is null
 * throws NullPointerException.
 */
package app.stats

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.web.AppStatsLabels
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

// Forwards every statistics event to the provider currently set in delegate.
class AVStatisticsDelegate : AVStatisticsProvider {

    @JvmField
    var delegate: AVStatisticsProvider? = null

    override fun trackBuffering(mediaProgress: ScrubbableWindow?) {
        delegate!!.trackBuffering(mediaProgress)
    }

    override fun trackScrub(fromTime: ZeroTimeStamp, toTime: ZeroTimeStamp, customParams: Map<String, String>) {
        delegate!!.trackScrub(fromTime, toTime, customParams)
    }

    /**
     * Nullable arguments are forwarded as they are, so any null reaches the delegate unchanged.
     */
    override fun publish(
        contentVpid: MediaSelector?,
        episodePid: NullableText?,
        audioVideoETC: MediaType?,
        simulcastOnDemandETC: MediaSelectorHolder?,
        appGeneratedAvStatsLabels: AppStatsLabels?
    ) {
        delegate!!.publish(contentVpid, episodePid, audioVideoETC, simulcastOnDemandETC, appGeneratedAvStatsLabels)
    }

    override fun trackResumed(mediaProgress: ScrubbableWindow) {
        delegate!!.trackResumed(mediaProgress)
    }

    override fun trackError(mediaProgress: ScrubbableWindow) {
        delegate!!.trackError(mediaProgress)
    }

    override fun trackPeriodicUpdate(mediaProgress: ScrubbableWindow?) {
        delegate!!.trackPeriodicUpdate(mediaProgress)
    }

    override fun pause(mediaProgress: ScrubbableWindow) {
        delegate!!.pause(mediaProgress)
    }

    /**
     * customParams is passed by reference, without being copied.
     */
    override fun trackEnd(mediaProgress: ScrubbableWindow, customParams: Map<String, String>) {
        delegate!!.trackEnd(mediaProgress, customParams)
    }

    override fun playbackCommenced(mediaProgress: ScrubbableWindow) {
        delegate!!.playbackCommenced(mediaProgress)
    }
}
