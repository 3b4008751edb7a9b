/*
 * Reports track end to the AV statistics provider on every StoppingState event, using the latest
 * ProgressEvent window.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import app.cytavo.ProgressEvent
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.StoppingState
import uk.co.quarator.smpan.stats.StatisticsSender

@ComponentAnnotation
class TrackEnd(private val avStatisticsProvider: AVStatisticsProvider, eventBus: EventBus) : EventListener<Any> {

    private val consumer = EventListener<ProgressEvent> { mediaProgress = it.mediaProgress }
    private var mediaProgress: ScrubbableWindow = ScrubbableWindow.empty()

    init {
        eventBus.register(StoppingState::class.java, this)
        eventBus.register(ProgressEvent::class.java, consumer)
    }

    override operator fun invoke(payload: Any) {
        // The window starts empty, so a stop before any progress reports the empty window's
        // bounds. The payload is ignored. For example, an end of 90000 ms is also sent as the
        // current time.
        with(mediaProgress) {
            // set currentTime to end in order to represent that 100% of the track was played
            avStatisticsProvider.trackEnd(ScrubbableWindow(start, ZeroTimeStamp(end.milliseconds), end, scrubbable), StatisticsSender.CUSTOM_PARAMS)
        }
    }

    /**
     * The ProgressEvent consumer is left registered.
     */
    fun unregister(eventBus: EventBus) {
        eventBus.unregister(StoppingState::class.java, this)
    }
}
