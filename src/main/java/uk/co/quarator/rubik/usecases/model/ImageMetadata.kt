package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * ImageMetadata provides some contextual information for an image. All information is optional.
 */
@Keep
data class ImageMetadata constructor(
    val altText: String? = null,
    val caption: String? = null,
    val copyrightText: String? = null
)
