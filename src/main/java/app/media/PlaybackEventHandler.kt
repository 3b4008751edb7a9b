/*
 * Updates a playback selection delegate from player events, and mode picks the event type
 * expected. Mode 0 clears media metadata on a debug event, and mode 1 rebuilds and replays the
 * current play request on a try-again event. Mode 2 records the scrub position, and any other mode
 * records the position from a progress event. If the event does not match the mode, the cast
 * throws ClassCastException. Modes 2 and higher keep mediaPosition current, and mode 1 reads that
 * value when it resumes.
 */
package app.media

import app.cytavo.DebugEvent
import app.cytavo.ProgressEvent
import app.cytavo.ScrubEvent
import app.cytavo.TryAgainEvent
import app.playrequest.PlayRequest
import eventbus.EventListener
import uk.co.quarator.smpan.DefaultPlayerComponents
import uk.co.quarator.smpan.media.PlayRequestBuilder
import uk.co.quarator.smpan.media.model.PlaybackSelectionDelegate

class PlaybackEventHandler(val delegate: PlaybackSelectionDelegate, val mode: Int) : EventListener<Any?> {

    override fun invoke(event: Any?) {
        when (mode) {
            0 -> {
                event as DebugEvent
                delegate.mediaMetadata = null
            }
            1 -> {
                // Rebuilds the current play request, resuming from the last known position where allowed.
                event as TryAgainEvent
                // The delegate must hold a play request here, or the !! throws
                // NullPointerException.
                val mediaSelector = delegate.playRequest!!.mediaSelector
                val mediaKind = delegate.playRequest!!.mediaKind
                val mediaFormat = delegate.playRequest!!.mediaFormat
                val playRequestWithResumePositionBuilder =
                    PlayRequestBuilder(mediaSelector, mediaKind, mediaFormat, DefaultPlayerComponents())
                playRequestWithResumePositionBuilder.title = delegate.playRequest!!.title
                playRequestWithResumePositionBuilder.subtitle = delegate.playRequest!!.subtitle
                playRequestWithResumePositionBuilder.autoplay = delegate.playRequest!!.autoplay
                playRequestWithResumePositionBuilder.artwork = delegate.playRequest!!.artwork
                playRequestWithResumePositionBuilder.playbackConfig = delegate.playRequest!!.playbackConfig
                // Marks the rebuilt request as a retry, unlike the request it copies.
                playRequestWithResumePositionBuilder.isRetry = true
                // When the configuration forbids it, startPosition is left at the builder's
                // default rather than copied.
                if (delegate.contentConfigurationPermitsRestoringPosition()) {
                    playRequestWithResumePositionBuilder.startPosition =
                        if (delegate.mediaPosition == null) delegate.playRequest!!.startPosition else delegate.mediaPosition
                }
                val playRequest: PlayRequest = playRequestWithResumePositionBuilder.build()
                delegate.resumeAndPlay(playRequest)
            }
            2 -> {
                val seekEvent = event as ScrubEvent
                delegate.mediaPosition = seekEvent.position
            }
            else -> {
                val mediaProgressEvent = event as ProgressEvent
                delegate.mediaPosition = mediaProgressEvent.progress.position
            }
        }
    }
}
