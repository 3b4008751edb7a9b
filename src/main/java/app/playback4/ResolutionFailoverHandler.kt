/*
 * Receives the outcome of one resolution started by MediaResolutionHandler, using the owner's
 * event bus and media type. A new connection is announced as ActiveConnectionEvent and handed to
 * the player controller with the failed event's media position. NoAlternativeFormatError is posted
 * as SmpErrorEvent and reported to the controller.
 */
package app.playback4

import error.NoAlternativeFormatError
import app.cytavo.PlaybackErrorEvent
import uk.co.quarator.smpan.ActiveConnection
import uk.co.quarator.smpan.media.resolution.ResolutionEventHandler

class ResolutionFailoverHandler(
    val owner: MediaResolutionHandler,
    val resolutionEvent: PlaybackErrorEvent,
    val resolutionEventHandler: ResolutionEventHandler
) : MediaEventSink {

    override fun onMediaEventReceived(activeConnection: ActiveConnection) {
        owner.eventBus.post(ActiveConnectionEvent(activeConnection, resolutionEvent.mediaPosition))
        resolutionEventHandler.playerController.CDNfailedOver(activeConnection, resolutionEvent.mediaPosition, owner.mediaType)
    }

    override fun onStatusChanged(failoverError: NoAlternativeFormatError) {
        // Unregistered first so that later playback errors do not restart resolution once no
        // alternative remains.
        owner.eventBus.unregister(PlaybackErrorEvent::class.java, owner)
        val event = SmpErrorEvent(failoverError)
        owner.eventBus.post(event)

        resolutionEventHandler.playerController.error(failoverError)
    }
}
