/*
 * Reports an error to the AV statistics provider on every ErrorState event, passing the latest
 * ProgressEvent window, or the empty window if no progress has arrived.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import app.cytavo.ProgressEvent
import app.player.model.ScrubbableWindow
import uk.co.quarator.smpan.ErrorState

@ComponentAnnotation
class TrackError(private val avStatisticsProvider: AVStatisticsProvider, eventBus: EventBus) : EventListener<ErrorState> {

    private val consumer = EventListener<ProgressEvent> { mediaProgress = it.mediaProgress }
    private var mediaProgress: ScrubbableWindow = ScrubbableWindow.empty()

    init {
        eventBus.register(ErrorState::class.java, this)
        eventBus.register(ProgressEvent::class.java, consumer)
    }

    override operator fun invoke(stateError: ErrorState) {
        avStatisticsProvider.trackError(mediaProgress)
    }

    /**
     * Only the ErrorState listener is removed; the ProgressEvent consumer stays registered.
     */
    fun unregister(eventBus: EventBus) {
        eventBus.unregister(ErrorState::class.java, this)
    }
}
