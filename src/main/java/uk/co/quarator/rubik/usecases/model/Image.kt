/*
 * A ContentItem built from an ImageSource, with the link and metadata left null unless given.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Image(
        val source: ImageSource,
        val link: Link? = null,
        val metadata: ImageMetadata? = null
) : ContentItem
