/*
 * A TextContent item holding a list of string items plus an ordered flag.
 */
package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextList(
    val ordered: Boolean,
    val items: List<String>
) : TextContent()
