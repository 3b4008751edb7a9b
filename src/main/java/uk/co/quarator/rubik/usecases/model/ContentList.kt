/*
 * Represents a content item holding markup entries together with their ContentOrdering.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep
import rp.ContentOrdering

@Keep
data class ContentList(
    val listItems: List<Markup>,
    val ordering: ContentOrdering
) : ContentItem
