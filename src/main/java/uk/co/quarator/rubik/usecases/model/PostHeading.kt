/*
 * A ContentItem for a post's heading; only firstPublished is required, and every other field may
 * be null.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class PostHeading(
    val firstPublished: Long,
    val title: String? = null,
    val subtitle: String? = null,
    val contextualTime: String? = null,
    val byline: Byline? = null
) : ContentItem
