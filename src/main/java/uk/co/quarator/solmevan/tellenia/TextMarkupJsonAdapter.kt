/*
 * Reads a JSON object with a single "value" string into a TextMarkup and skips any other names.
 * fromJson keeps the last "value" it sees. An explicit null or a missing "value" throws, with
 * "value__" as the property name in the message, and toJson refuses to write.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TextMarkupJsonAdapter(moshi: Moshi) : JsonAdapter<TextMarkup>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val valueAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): TextMarkup {
        var value: String? = null
        reader.beginObject()
        // For example, {"value":"a","style":1} yields TextMarkup("a") once "style" and its value
        // are skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = valueAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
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
        // This is reached only when no "value" name appeared, since an explicit null already threw
        // at the check above.
        return TextMarkup(value ?: throw Util.missingProperty("value__", "value", reader))
    }

    override fun toJson(writer: JsonWriter, value: TextMarkup?) {
        // This adapter is only used for reading.
        throw UnsupportedOperationException()
    }

    /**
     * The capacity 32 matches the length of "GeneratedJsonAdapter(TextMarkup)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TextMarkup").append(')')
    }
}
