/*
 * Converts a lesson block JSON object, holding an "id" string and a nested "details" object, into
 * a TextBlock and back. The nested object is handed to the adapter Moshi returns for TextDetails,
 * so decoding goes into that type's rules before the block is built. Both keys are required and
 * must not be null. Extra keys are skipped, and a repeated key keeps its last value.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class TextBlockJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextBlock>() {

    val options: JsonReader.Options = JsonReader.Options.of("id", "details")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    val detailsAdapter: JsonAdapter<TextDetails> = moshi.adapter(TextDetails::class.java,
        emptySet(), "details")

    override fun fromJson(reader: JsonReader): TextBlock {
        reader.beginObject()

        var id: String? = null
        var details: TextDetails? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                // detailsAdapter reads the whole nested object before the next key is read. If it
                // throws, the exception leaves this method and no TextBlock is built.
                1 -> details = detailsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return TextBlock(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            details = details ?: throw Util.missingProperty("details", "details", reader)
        )
    }

    /**
     * Writing a null block throws NullPointerException. A caller that needs nulls must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TextBlock?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("details")
        detailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 is 21 for "GeneratedJsonAdapter(", plus 9 for "TextBlock", plus 1 for ")".
        return StringBuilder(31).run {
            append("GeneratedJsonAdapter(").append("TextBlock").append(')')
            toString()
        }
    }
}
