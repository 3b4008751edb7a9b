/*
 * Holds one table row: a type string and the texts of its cells.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TableRow(
    val type: String,
    val cells: List<String>,
)
