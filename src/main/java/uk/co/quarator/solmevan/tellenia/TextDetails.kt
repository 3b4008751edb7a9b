/*
 * Holds the list of content items that make up a text block's details.
 */
package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextDetails(
    val content: List<TextContent>,
)
