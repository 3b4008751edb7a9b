/*
 * On receiving an AvStatsContext, unregisters the MediaResolutionHandler from PlaybackErrorEvent,
 * which ends failover handling for later playback errors.
 */
package app.playback4

import eventbus.EventBus
import eventbus.EventListener
import app.cytavo.PlaybackErrorEvent

class PlaybackErrorForwarder(
    val playbackErrorConsumer: MediaResolutionHandler,
    val eventBus: EventBus
) : EventListener<AvStatsContext> {
    override fun invoke(event: AvStatsContext) {
        eventBus.unregister(PlaybackErrorEvent::class.java, playbackErrorConsumer)
    }
}
