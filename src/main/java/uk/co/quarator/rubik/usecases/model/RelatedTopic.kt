package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Link to related topics
 */
@Keep
data class RelatedTopic(
    val text: String,
    val link: Link? = null,
) : ContentItem
