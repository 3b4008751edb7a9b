/*
 * Reports a pause to the statistics provider on each StatePaused event, passing the progress last
 * stored by MediaProgressListener.
 */
package media3

import app.player.model.ScrubbableWindow
import app.stats.AVStatisticsDelegate
import eventbus.EventBus
import eventbus.EventListener
import uk.co.quarator.smpan.StatePaused
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class PauseStatsListener(avStatisticsProvider: AVStatisticsDelegate, eventBus: EventBus) : EventListener<Any> {

    private val avStatisticsProvider: AVStatisticsProvider = avStatisticsProvider

    /**
     * Starts empty, so a pause before any progress event reports ScrubbableWindow.empty().
     */
    var mediaProgress: ScrubbableWindow = ScrubbableWindow.empty()

    init {
        eventBus.register(StatePaused::class.java, this)
    }

    override fun invoke(event: Any) {
        avStatisticsProvider.pause(mediaProgress)
    }

}
