/*
 * Converts ImageBlock values to and from JSON objects with the keys id and details, handing the id
 * string and the nested ImageDetails to adapters fetched from the Moshi instance once at
 * construction. fromJson collects fields in any key order, skips unknown keys, and builds the
 * block only after the object closes, so a null or missing field fails with a JsonDataException
 * naming its path. toJson writes both keys in a fixed order and refuses a null value.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImageBlock>() {
    /**
     * Position in this list is the number selectName returns, and the when branches in fromJson
     * depend on it, so reordering these names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "details")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val imageDetailsAdapter: JsonAdapter<ImageDetails> = moshi.adapter(ImageDetails::class.java, emptySet(), "details")

    override fun fromJson(reader: JsonReader): ImageBlock {
        var id: String? = null
        var details: ImageDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    details =
                        imageDetailsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // A -1 from selectName leaves the unmatched name unread, so it must be skipped
                    // before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result =
            ImageBlock(
                id ?: throw Util.missingProperty("id", "id", reader),
                details ?: throw Util.missingProperty("details", "details", reader),
            )

        return result
    }

    override fun toJson(writer: JsonWriter, value: ImageBlock?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("details")
        imageDetailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(ImageBlock)") }
}
