/*
 * Maps a table row JSON object, a "type" string plus a list of cell strings, to and from TableRow.
 * fromJson loops over the object's keys and routes "type" and "cells" by their index in options.
 * It skips any other key and fails if either field is null or absent. toJson always emits "type"
 * first, then "cells".
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class TableRowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TableRow>() {

    val options: JsonReader.Options = JsonReader.Options.of("type", "cells")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * fromJson null-checks only the list itself; the cell elements are left to this list adapter.
     */
    val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "cells")

    override fun fromJson(reader: JsonReader): TableRow {
        reader.beginObject()

        var type: String? = null
        var cells: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)
                1 -> cells = listAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cells", "cells", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // By this point every key of the object has been consumed, so a failure below reports a
        // missing field rather than stopping mid-object.
        reader.endObject()
        return TableRow(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            cells = cells ?: throw Util.missingProperty("cells", "cells", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TableRow?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("cells")
        listAdapter.toJson(writer, value.cells)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 equals 21 for "GeneratedJsonAdapter(", plus 8 for "TableRow", plus 1 for
        // ")".
        return StringBuilder(30).run {
            append("GeneratedJsonAdapter(").append("TableRow").append(')')
            toString()
        }
    }
}
