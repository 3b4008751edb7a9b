/*
 * A table row: a type string and a list of cells, one Markup each.
 */
package uk.co.quarator.solmevan.tellenia.custom.table

import androidx.annotation.Keep
import uk.co.quarator.rubik.usecases.model.Markup

@Keep
data class Row(
    val type: String,
    val cells: List<Markup>
)
