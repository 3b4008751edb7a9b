/*
 * Represents a content item that nests a list of other content items.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Carousel(
    val items: List<ContentItem>
) : ContentItem
