/*
 * Wraps the "content" array of a text block's details in TextDetails and writes it back out. The
 * one field is a List<TextContent>, handled by the list adapter Moshi supplies for that element
 * type. How each content item is read therefore depends on Moshi's adapter for TextContent. The
 * key must be present and not null; other keys are skipped.
 */
package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class TextDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextDetails>() {

    val options: JsonReader.Options = JsonReader.Options.of("content")

    val contentAdapter: JsonAdapter<List<TextContent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextContent::class.java), emptySet(),
            "content")

    override fun fromJson(reader: JsonReader): TextDetails {
        reader.beginObject()

        var content: List<TextContent>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With only one option, selectName returns 0 for "content" and -1 for any other
                // name.
                0 -> content = contentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return TextDetails(
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TextDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 33 is 21 for "GeneratedJsonAdapter(", plus 11 for "TextDetails", plus 1 for
        // ")".
        return StringBuilder(33).run {
            append("GeneratedJsonAdapter(").append("TextDetails").append(')')
            toString()
        }
    }
}
