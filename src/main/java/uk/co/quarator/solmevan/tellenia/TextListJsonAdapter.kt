/*
 * Reads a JSON object into a TextList, one name at a time, keeping the last value seen for
 * "ordered" and "items". fromJson maps each option index to one of the two field adapters, which
 * are built once in the constructor. Names outside the options are skipped along with their
 * values. An explicit null or a missing field throws before any TextList is built, and toJson
 * refuses to write.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TextListJsonAdapter(moshi: Moshi) : JsonAdapter<TextList>() {

    /**
     * Index 0 is "ordered" and index 1 is "items"; the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ordered", "items")

    /**
     * Boolean::class.javaPrimitiveType is the JVM boolean type, which Kotlin always supplies for
     * Boolean, so the !! cannot fail.
     */
    private val orderedAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "ordered")

    private val itemsAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): TextList {
        var ordered: Boolean? = null
        var items: List<String>? = null
        reader.beginObject()
        // Fields may arrive in any order, and a repeated name replaces the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ordered = orderedAdapter.fromJson(reader)
                    if (ordered == null) {
                        throw Util.unexpectedNull("ordered", "ordered", reader)
                    }
                }
                1 -> {
                    items = itemsAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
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
        // A null here means the name never appeared, because an explicit null already threw inside
        // the loop; for example, {"items":[]} fails on "ordered".
        return TextList(ordered ?: throw Util.missingProperty("ordered", "ordered", reader),
                items ?: throw Util.missingProperty("items", "items", reader))
    }

    override fun toJson(writer: JsonWriter, value: TextList?) {
        // This adapter is only used for reading.
        throw UnsupportedOperationException()
    }

    /**
     * The capacity 30 is the exact length of "GeneratedJsonAdapter(TextList)".
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("TextList").append(')')
    }
}
