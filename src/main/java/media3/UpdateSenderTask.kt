/*
 * Runnable wrapper: each run sends one update to AV statistics through the periodic updater.
 */
package media3

import uk.co.quarator.smpan.stats.av.StatisticsSenderPeriodicUpdater

class UpdateSenderTask(private val statisticsSenderPeriodicUpdater: StatisticsSenderPeriodicUpdater) : Runnable {
    override fun run() {
        statisticsSenderPeriodicUpdater.sendUpdateToAvStatistics()
    }
}
