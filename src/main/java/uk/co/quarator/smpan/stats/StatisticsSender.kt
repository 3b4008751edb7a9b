package uk.co.quarator.smpan.stats

import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import eventbus.EventBus
import timing.Duration2
import timing.PeriodicExecutor
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider
import uk.co.quarator.smpan.stats.av.TrackBuffering
import uk.co.quarator.smpan.stats.av.TrackEnd
import uk.co.quarator.smpan.stats.av.TrackError
import uk.co.quarator.smpan.stats.av.TrackScrub
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider

/**
 * The player's AV statistics: its Track* listeners hear the player's buffering, seek, error and end
 * on the bus and tell the statistics provider of the media loaded last (update); none before a load.
 */
class StatisticsSender(
    private val userInteractionStatisticsProvider: UserInteractionStatisticsProvider?,
    private val progressSnapshotInterval: Duration2?,
    private val periodicExecutor: PeriodicExecutor?,
    eventBus: EventBus
) {
    private var provider: AVStatisticsProvider? = null

    private val current = object : AVStatisticsProvider {
        override fun trackBuffering(mediaProgress: ScrubbableWindow?) { provider?.trackBuffering(mediaProgress) }
        override fun trackResumed(mediaProgress: ScrubbableWindow) { provider?.trackResumed(mediaProgress) }
        override fun trackScrub(fromTime: ZeroTimeStamp, toTime: ZeroTimeStamp, customParams: Map<String, String>) {
            provider?.trackScrub(fromTime, toTime, customParams)
        }
        override fun trackError(mediaProgress: ScrubbableWindow) { provider?.trackError(mediaProgress) }
        override fun trackEnd(mediaProgress: ScrubbableWindow, customParams: Map<String, String>) {
            provider?.trackEnd(mediaProgress, customParams)
        }
    }

    // the bus keeps its listeners weakly
    private val trackers = listOf(TrackBuffering(current, eventBus), TrackScrub(current, eventBus),
            TrackError(current, eventBus), TrackEnd(current, eventBus))

    fun update(avStatisticsProvider: AVStatisticsProvider?) {
        provider = avStatisticsProvider
    }

    companion object {
        @JvmField
        val CUSTOM_PARAMS: Map<String, String> = emptyMap()
    }
}
