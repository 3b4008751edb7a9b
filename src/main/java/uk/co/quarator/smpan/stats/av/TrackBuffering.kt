/*
 * Reports buffering to the AV statistics provider on every ContentLoadingState event, passing the
 * last progress window seen on ProgressEvent, or null if no progress has arrived yet.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import app.cytavo.ProgressEvent
import app.player.model.ScrubbableWindow
import uk.co.quarator.smpan.ContentLoadingState

@ComponentAnnotation
class TrackBuffering(private val avStatisticsProvider: AVStatisticsProvider, eventBus: EventBus) : EventListener<ContentLoadingState> {

    private val consumer = EventListener<ProgressEvent> { mediaProgress = it.mediaProgress }
    private var mediaProgress: ScrubbableWindow? = null

    init {
        eventBus.register(ContentLoadingState::class.java, this)
        eventBus.register(ProgressEvent::class.java, consumer)
    }

    override operator fun invoke(stateBuffering: ContentLoadingState) {
        avStatisticsProvider.trackBuffering(mediaProgress)
    }

    /**
     * Only the ContentLoadingState listener is removed; the ProgressEvent consumer stays
     * registered and keeps updating mediaProgress.
     */
    fun unregister(eventBus: EventBus) {
        eventBus.unregister(ContentLoadingState::class.java, this)
    }
}
