/*
 * Identifies a playable media item by id and type, with the live and autoplay flags required and
 * every other field optional.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep
import app.media.MediaType

@Keep
data class MediaSource(
    val id: String,
    val type: MediaType,
    val isLive: Boolean,
    val canAutoPlay: Boolean,
    val duration: Long? = null,
    val aspectRatio: Float? = null,
    val episodePid: String? = null
)
