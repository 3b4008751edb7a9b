/*
 * On each PlaybackErrorEvent, starts resolution of the event's connection selector, with a fresh
 * ResolutionFailoverHandler receiving the outcome.
 */
package app.playback4

import eventbus.EventBus
import eventbus.EventListener
import app.media.MediaSelectorHolder
import app.cytavo.PlaybackErrorEvent
import uk.co.quarator.smpan.media.resolution.ResolutionEventHandler

class MediaResolutionHandler(
    val resolutionEventHandler: ResolutionEventHandler,
    val contentConnections: MediaResolver,
    val eventBus: EventBus,
    val mediaType: MediaSelectorHolder
) : EventListener<PlaybackErrorEvent> {
    override fun invoke(event: PlaybackErrorEvent) {
        // Posted before resolve, because a resolver such as SingleContentConnections may report
        // its result synchronously inside resolve.
        eventBus.post(ResolutionStartEvent())

        event.connectionSelector.let {
            contentConnections.resolve(
                it,
                ResolutionFailoverHandler(this, event, resolutionEventHandler)
            )
        }
    }
}
