/*
 * Subscribes itself to PlaybackCommencedEvent when built and forwards each event's window to
 * playbackCommenced on the statistics provider.
 */
package media3

import app.stats.AVStatisticsDelegate
import eventbus.EventBus
import eventbus.EventListener
import playbackevents.PlaybackCommencedEvent
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class MediaEventStatsListener(avStatisticsProvider: AVStatisticsDelegate, eventBus: EventBus) : EventListener<Any> {

    /**
     * Holds the passed delegate under its AVStatisticsProvider type.
     */
    private val avStatisticsProvider: AVStatisticsProvider = avStatisticsProvider

    init {
        eventBus.register(PlaybackCommencedEvent::class.java, this)
    }

    override fun invoke(event: Any) {
        avStatisticsProvider.playbackCommenced((event as PlaybackCommencedEvent).window)
    }
}
