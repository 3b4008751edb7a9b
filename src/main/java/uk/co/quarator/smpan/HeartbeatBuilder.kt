package uk.co.quarator.smpan

import app.cytavo.ProgressEvent
import app.playback4.AvStatsContext
import eventbus.EventBus
import eventbus.EventListener

/**
 * Builds the heartbeats of the media that was last loaded (its AvStatsContext on the bus) at the
 * position last announced. A recurring heartbeat needs loaded media: without any there is none.
 */
class HeartbeatBuilder(eventBus: EventBus) {

    private var mediaId: String? = null
    private var positionMs: Long = 0

    // Kept in fields, as the bus holds its listeners weakly.
    private val loadConsumer = EventListener<AvStatsContext> {
        mediaId = it.mediaSessionState?.toString()
        positionMs = it.mediaPosition.milliseconds
    }
    private val progressConsumer = EventListener<ProgressEvent> { positionMs = it.mediaProgress.position.milliseconds }

    init {
        eventBus.register(AvStatsContext::class.java, loadConsumer)
        eventBus.register(ProgressEvent::class.java, progressConsumer)
    }

    fun makeInitialHeartbeat() = Heartbeat("initial", mediaId, positionMs)

    fun makeRecurringHeartbeat(): Heartbeat? = mediaId?.let { Heartbeat("recurring", it, positionMs) }

    fun makeEndedHeartbeat() = Heartbeat("ended", mediaId, positionMs)

    fun makeErroredHeartbeat() = Heartbeat("errored", mediaId, positionMs)
}
