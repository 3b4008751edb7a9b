package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Media is one of the implementations of ContentItem: a media source with an optional image and metadata.
 */
@Keep
data class Media constructor(
    val source: MediaSource,
    val image: Image? = null,
    val metadata: MediaMetadata? = null
) : ContentItem {
    /**
     * An absent image or metadata prints as "null", and the fields appear in constructor order.
     */
    override fun toString(): String = "Media(source=$source, image=$image, metadata=$metadata)"
}
