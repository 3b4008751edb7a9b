/*
 * Holds a player token, a content id and the play request metadata, keeping the passed list
 * without copying it.
 */
package app.media

import app.playback2.ContentId
import app.playback2.PlayRequestMetadatum
import app.playback2.PlayerToken

class DecoderInfo(val decoderName: PlayerToken, val decoderVersion: ContentId, playRequestMetadata: ArrayList<PlayRequestMetadatum>) {
    val playRequestMetadata: List<PlayRequestMetadatum> = playRequestMetadata
}
