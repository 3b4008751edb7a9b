/*
 * A TextContent made of a list of TableRow values, read through TextTableJsonAdapter.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.TextContent

@JsonClass(generateAdapter = true)
data class TextTable(val rows: List<TableRow>) : TextContent()
