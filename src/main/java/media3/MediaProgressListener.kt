/*
 * Copies each ProgressEvent's progress into the PauseStatsListener, so a later pause report
 * carries the most recent position.
 */
package media3

import app.cytavo.ProgressEvent
import eventbus.EventBus
import eventbus.EventListener

class MediaProgressListener(private val updateProgress: PauseStatsListener, eventBus: EventBus) : EventListener<Any> {

    init {
        eventBus.register(ProgressEvent::class.java, this)
    }

    override fun invoke(payload: Any) {
        val progress = (payload as ProgressEvent).progress
        updateProgress.mediaProgress = progress
    }
}
