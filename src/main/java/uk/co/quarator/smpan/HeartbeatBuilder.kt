package uk.co.quarator.smpan

import app.cytavo.ProgressEvent
import app.media.DecoderInfo
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.playback2.ContentId
import app.playback2.DecoderLibraryNameNone
import app.playback2.DecoderLibraryVersionNone
import app.playback2.PlayerToken
import app.playback4.AvStatsContext
import eventbus.EventBus
import eventbus.EventListener
import playbackevents.PlaybackCommencedEvent

/**
 * Builds the heartbeats of the media that was last loaded (its AvStatsContext on the bus) at the
 * position last announced, with the media's length and the decoder library that last told its name
 * (DecoderInfo). A recurring heartbeat needs loaded media: without any there is none.
 */
class HeartbeatBuilder(eventBus: EventBus) {

    private var mediaId: String? = null
    private var positionMs: Long = 0
    private var lengthMs: Long = 0
    private var avType: MediaType? = null
    private var mediaType: MediaSelectorHolder? = null
    private var decoderName: PlayerToken = DecoderLibraryNameNone()
    private var decoderVersion: ContentId = DecoderLibraryVersionNone()

    // Kept in fields, as the bus holds its listeners weakly.
    private val loadConsumer = EventListener<AvStatsContext> {
        mediaId = it.mediaSessionState?.toString()
        positionMs = it.mediaPosition.milliseconds
        lengthMs = 0
        avType = it.mediaAvType
        mediaType = it.mediaType
    }
    private val progressConsumer = EventListener<ProgressEvent> {
        positionMs = it.mediaProgress.position.milliseconds
        lengthMs = it.mediaProgress.end.milliseconds
    }
    private val commencedConsumer = EventListener<PlaybackCommencedEvent> {
        (it.playbackState as? DecoderProgress)?.let { progress -> lengthMs = progress.endMs }
    }
    private val decoderConsumer = EventListener<DecoderInfo> {
        decoderName = it.decoderName
        decoderVersion = it.decoderVersion
    }

    init {
        eventBus.register(AvStatsContext::class.java, loadConsumer)
        eventBus.register(ProgressEvent::class.java, progressConsumer)
        eventBus.register(DecoderInfo::class.java, decoderConsumer)
        eventBus.register(PlaybackCommencedEvent::class.java, commencedConsumer)
    }

    private fun make(kind: String, vpid: String?) =
        Heartbeat(kind, vpid, positionMs, avType, mediaType, lengthMs, decoderName, decoderVersion)

    fun makeInitialHeartbeat() = make("initial", mediaId)

    fun makeRecurringHeartbeat(): Heartbeat? = mediaId?.let { make("recurring", it) }

    fun makeEndedHeartbeat() = make("ended", mediaId)

    fun makeErroredHeartbeat() = make("errored", mediaId)

    fun makePlaySuccess() = make("playsuccess", mediaId)
}
