/*
 * One markup string as a TextContent, read from JSON through TextMarkupJsonAdapter.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.TextContent

@JsonClass(generateAdapter = true)
data class TextMarkup(val value: String) : TextContent()
