package uk.co.quarator.smpan.stats

import eventbus.EventBus
import app.stats.AVStatisticsDelegate
import media3.AvStatsPublisher
import media3.MediaEventStatsListener
import media3.MediaProgressListener
import media3.PauseStatsListener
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
 * The player's AV statistics: its Track* and media3 listeners hear the player's buffering, seek,
 * error, end, stop (or a load of other media), pause and commencement on the bus and tell the
 * statistics provider of the media loaded last (update, through AVStatisticsDelegate); none before
 * a load. Once playback has commenced, its periodic updater tells the provider of the position
 * every progressSnapshotInterval, until the player stops. Its publisher
 * tells the provider of each media's session as it is loaded (the player's AvStatsContext).
 */
class StatisticsSender(
    private val userInteractionStatisticsProvider: UserInteractionStatisticsProvider?,
    progressSnapshotInterval: Duration2,
    periodicExecutor: PeriodicExecutor,
    eventBus: EventBus
) {
    // the provider of the media loaded last, none (NONE) before a load or when a request names none
    private val current = AVStatisticsDelegate().apply { delegate = NONE }

    // the bus keeps its listeners weakly
    private val trackers = listOf(TrackBuffering(current, eventBus), TrackScrub(current, eventBus),
            TrackError(current, eventBus), TrackEnd(current, eventBus), TrackStoppedOrLoadingSomethingElse(current, eventBus),
            MediaEventStatsListener(current, eventBus))

    private val pauseStatsListener = PauseStatsListener(current, eventBus)
    private val mediaProgressListener = MediaProgressListener(pauseStatsListener, eventBus)

    private val publisher = AvStatsPublisher(current, eventBus)

    private val periodicUpdater = StatisticsSenderPeriodicUpdater(current, progressSnapshotInterval, periodicExecutor, eventBus)
    private val periodicUpdaterListeners = listOf(PeriodicUpdaterStarter(periodicUpdater, eventBus),
            StopUpdatesListener(periodicUpdater, eventBus))

    fun update(avStatisticsProvider: AVStatisticsProvider?) {
        current.delegate = avStatisticsProvider ?: NONE
    }

    companion object {
        @JvmField
        val CUSTOM_PARAMS: Map<String, String> = emptyMap()

        private val NONE = object : AVStatisticsProvider {}
    }
}
