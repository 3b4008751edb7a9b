/*
 * Subscribes itself when built and calls readyToStart() on the periodic statistics updater for
 * every PlaybackCommencedEvent; the event's contents are not read.
 */
package media3

import eventbus.EventBus
import eventbus.EventListener
import playbackevents.PlaybackCommencedEvent
import uk.co.quarator.smpan.stats.av.StatisticsSenderPeriodicUpdater

class PeriodicUpdaterStarter(private val statisticsSenderPeriodicUpdater: StatisticsSenderPeriodicUpdater, eventBus: EventBus) : EventListener<Any> {
    init {
        eventBus.register(PlaybackCommencedEvent::class.java,  this)
    }

    override fun invoke(event: Any) {
        statisticsSenderPeriodicUpdater.readyToStart()
    }
}
