package uk.co.quarator.smpan

import app.media.MediaSelectorHolder
import app.media.MediaType
import app.playback2.ContentId
import app.playback2.DecoderLibraryNameNone
import app.playback2.DecoderLibraryVersionNone
import app.playback2.PlayerToken

/**
 * One heartbeat of the AV statistics: its kind, the media it is about (its id, audio or video, on
 * demand or live), the position reached, the media's length (mediaTextValue, in ms) and the
 * decoder library playing it.
 */
class Heartbeat @JvmOverloads constructor(
    @JvmField val kind: String,
    @JvmField val vpid: String?,
    @JvmField val positionMs: Long,
    @JvmField val avType: MediaType? = null,
    @JvmField val mediaType: MediaSelectorHolder? = null,
    @JvmField val mediaTextValue: Long = 0,
    @JvmField val decoderLibraryName: PlayerToken? = DecoderLibraryNameNone(),
    @JvmField val decoderLibraryVersion: ContentId? = DecoderLibraryVersionNone()
)
