/*
 * Feeds each ProgressEvent's progress to the second updater and, while that updater reports
 * readyToStart, asks the first to start sending updates on every event. Unlike the other
 * listeners, it registers with no bus itself.
 */
package media3

import app.cytavo.ProgressEvent
import eventbus.EventListener
import uk.co.quarator.smpan.stats.av.StatisticsSenderPeriodicUpdater

class ProgressUpdateHandler(private val startingUpdater: StatisticsSenderPeriodicUpdater, private val statisticsSenderPeriodicUpdater: StatisticsSenderPeriodicUpdater) : EventListener<Any> {
    override fun invoke(mediaProgressEvent: Any) {
        val progress = (mediaProgressEvent as ProgressEvent).progress
        statisticsSenderPeriodicUpdater.updateProgress(progress)
        if (statisticsSenderPeriodicUpdater.readyToStart)
            startingUpdater.startSendingUpdates()
    }
}
