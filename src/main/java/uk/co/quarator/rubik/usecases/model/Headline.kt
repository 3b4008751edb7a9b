/*
 * A ContentItem where text and lastUpdated are required, while topic, byline, language code and
 * read time default to null.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Headline(
        val text: String,
        val lastUpdated: Long,
        val topic: Topic? = null,
        val byline: Byline? = null,
        val languageCode: String? = null,
        val readTimeMinutes: Long? = null
) : ContentItem
