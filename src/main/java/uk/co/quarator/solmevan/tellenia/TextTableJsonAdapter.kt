/*
 * Reads a JSON object holding a "rows" array into a TextTable. The List<TableRow> adapter comes
 * from the Moshi instance, so each row is parsed by whatever adapter Moshi resolves for TableRow.
 * Other names are skipped. A null or missing "rows" throws, while an empty array gives a table
 * with no rows, and toJson refuses to write.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TextTableJsonAdapter(moshi: Moshi) : JsonAdapter<TextTable>() {

    private val options: JsonReader.Options = JsonReader.Options.of("rows")

    /**
     * Types.newParameterizedType builds the List<TableRow> type at runtime, because a Kotlin class
     * literal cannot carry the element type.
     */
    private val rowsAdapter: JsonAdapter<List<TableRow>> = moshi.adapter<List<TableRow>>(Types.newParameterizedType(List::class.java, TableRow::class.java), emptySet(), "rows")

    override fun fromJson(reader: JsonReader): TextTable {
        var rows: List<TableRow>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rows = rowsAdapter.fromJson(reader)
                    if (rows == null) {
                        throw Util.unexpectedNull("rows", "rows", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"rows":[]} passes here with an empty list, while {} throws.
        return TextTable(rows ?: throw Util.missingProperty("rows", "rows", reader))
    }

    override fun toJson(writer: JsonWriter, value: TextTable?) {
        // This adapter is only used for reading.
        throw UnsupportedOperationException()
    }

    /**
     * 31 is the length of "GeneratedJsonAdapter(TextTable)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TextTable").append(')')
    }
}
