/*
 * A ContentItem holding quoted text, optionally attributed to a source and that source's title.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Quote(
    val text: String,
    val source: String? = null,
    val sourceTitle: String? = null
) : ContentItem
