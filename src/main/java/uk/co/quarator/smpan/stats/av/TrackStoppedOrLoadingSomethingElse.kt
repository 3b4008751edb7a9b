/*
 * Reports track end to the AV statistics provider, passing the latest ProgressEvent window
 * unchanged, whenever an IdleState or MediaStopped event is published. The payload is ignored, so
 * both events are handled alike.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import mediastatus.MediaStopped as StoppedEvent
import app.cytavo.ProgressEvent
import app.player.model.ScrubbableWindow
import uk.co.quarator.smpan.IdleState
import uk.co.quarator.smpan.stats.StatisticsSender

@ComponentAnnotation
class TrackStoppedOrLoadingSomethingElse(private val avStatisticsProvider: AVStatisticsProvider, eventBus: EventBus) : EventListener<Any> {

    private val consumer = EventListener<ProgressEvent> { mediaProgress = it.mediaProgress }
    /**
     * Starts empty so that an end sent before any progress event still has a window.
     */
    private var mediaProgress: ScrubbableWindow = ScrubbableWindow.empty()

    init {
        eventBus.register(IdleState::class.java, this)
        eventBus.register(StoppedEvent::class.java, this)
        eventBus.register(ProgressEvent::class.java, consumer)
    }

    override operator fun invoke(payload: Any) {
        avStatisticsProvider.trackEnd(mediaProgress, StatisticsSender.CUSTOM_PARAMS)
    }

    /**
     * Both end listeners are removed, but the ProgressEvent consumer is not.
     */
    fun unregister(eventBus: EventBus) {
        eventBus.unregister(IdleState::class.java, this)
        eventBus.unregister(StoppedEvent::class.java, this)
    }
}
