/*
 * Subscribes itself when built and, for each StudyGuideRemoteSource event, reports playbackEnded
 * with that event's window.
 */
package media3

import app.stats.AVStatisticsDelegate
import eventbus.EventBus
import eventbus.EventListener
import playback.StudyGuideRemoteSource
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class MediaEventReporter(avStatisticsProvider: AVStatisticsDelegate, eventBus: EventBus) : EventListener<Any> {

    private val avStatisticsProvider: AVStatisticsProvider = avStatisticsProvider

    init {
        eventBus.register(StudyGuideRemoteSource::class.java, this)
    }

    override fun invoke(event: Any) {
        // The cast throws ClassCastException if any other event type reaches invoke.
        avStatisticsProvider.playbackEnded((event as StudyGuideRemoteSource).window)
    }
}
