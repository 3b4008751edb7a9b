/*
 * Table content item made of a list of Row values.
 */
package uk.co.quarator.solmevan.tellenia.custom.table

import androidx.annotation.Keep
import uk.co.quarator.rubik.usecases.model.ContentItem

@Keep
data class Table(val rows: List<Row>) : ContentItem
