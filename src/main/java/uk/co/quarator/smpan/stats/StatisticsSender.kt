package uk.co.quarator.smpan.stats

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.web.AppStatsLabels
import eventbus.EventBus
import media3.AvStatsPublisher
import media3.PeriodicUpdaterStarter
import media3.StopUpdatesListener
import timing.Duration2
import timing.PeriodicExecutor
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider
import uk.co.quarator.smpan.stats.av.StatisticsSenderPeriodicUpdater
import uk.co.quarator.smpan.stats.av.TrackBuffering
import uk.co.quarator.smpan.stats.av.TrackEnd
import uk.co.quarator.smpan.stats.av.TrackError
import uk.co.quarator.smpan.stats.av.TrackScrub
import uk.co.quarator.smpan.stats.av.TrackStoppedOrLoadingSomethingElse
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider

/**
 * The player's AV statistics: its Track* listeners hear the player's buffering, seek, error, end and
 * stop (or a load of other media) on the bus and tell the statistics provider of the media loaded
 * last (update); none before a load. Once playback has commenced, its periodic updater tells the
 * provider of the position every progressSnapshotInterval, until the player stops. Its publisher
 * tells the provider of each media's session as it is loaded (the player's AvStatsContext).
 */
class StatisticsSender(
    private val userInteractionStatisticsProvider: UserInteractionStatisticsProvider?,
    progressSnapshotInterval: Duration2,
    periodicExecutor: PeriodicExecutor,
    eventBus: EventBus
) {
    private var provider: AVStatisticsProvider? = null

    private val current = object : AVStatisticsProvider {
        override fun publish(contentVpid: MediaSelector?, episodePid: NullableText?, avType: MediaType?,
                             mediaType: MediaSelectorHolder?, labels: AppStatsLabels?) {
            provider?.publish(contentVpid, episodePid, avType, mediaType, labels)
        }
        override fun trackBuffering(mediaProgress: ScrubbableWindow?) { provider?.trackBuffering(mediaProgress) }
        override fun trackResumed(mediaProgress: ScrubbableWindow) { provider?.trackResumed(mediaProgress) }
        override fun trackScrub(fromTime: ZeroTimeStamp, toTime: ZeroTimeStamp, customParams: Map<String, String>) {
            provider?.trackScrub(fromTime, toTime, customParams)
        }
        override fun trackError(mediaProgress: ScrubbableWindow) { provider?.trackError(mediaProgress) }
        override fun trackEnd(mediaProgress: ScrubbableWindow, customParams: Map<String, String>) {
            provider?.trackEnd(mediaProgress, customParams)
        }
        override fun trackPeriodicUpdate(mediaProgress: ScrubbableWindow?) { provider?.trackPeriodicUpdate(mediaProgress) }
    }

    // the bus keeps its listeners weakly
    private val trackers = listOf(TrackBuffering(current, eventBus), TrackScrub(current, eventBus),
            TrackError(current, eventBus), TrackEnd(current, eventBus), TrackStoppedOrLoadingSomethingElse(current, eventBus))

    private val publisher = AvStatsPublisher(current, eventBus)

    private val periodicUpdater = StatisticsSenderPeriodicUpdater(current, progressSnapshotInterval, periodicExecutor, eventBus)
    private val periodicUpdaterListeners = listOf(PeriodicUpdaterStarter(periodicUpdater, eventBus),
            StopUpdatesListener(periodicUpdater, eventBus))

    fun update(avStatisticsProvider: AVStatisticsProvider?) {
        provider = avStatisticsProvider
    }

    companion object {
        @JvmField
        val CUSTOM_PARAMS: Map<String, String> = emptyMap()
    }
}
