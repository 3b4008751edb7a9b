/*
 * Reads and writes AudioDetails objects. caption goes through a nullable String adapter and may be
 * absent or null. title, imageUrl and pid share one String adapter, and each must appear with a
 * non-null value. Unknown names are skipped, and toJson writes the four fields in declaration
 * order.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * fromJson still returns a non-null AudioDetails, and toJson rejects null.
 */
class AudioDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<AudioDetails?>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("caption", "title", "imageUrl", "pid")

    /**
     * Both String adapters come from the same Moshi lookup; only the checks in fromJson enforce
     * non-null values.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "caption"
    )

    /**
     * Used for title, imageUrl and pid, though its lookup names only title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    override fun fromJson(reader: JsonReader): AudioDetails {
        reader.beginObject()
        var caption: String? = null
        var title: String? = null
        var imageUrl: String? = null
        var pid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check here, so a JSON null and a missing caption both leave
                    // caption null.
                    caption = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    title
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "title", "title", reader
                        )
                }

                2 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    imageUrl
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "imageUrl", "imageUrl", reader
                        )
                }

                // pid follows the same rule as title and imageUrl: present but null throws
                // unexpectedNull.
                3 -> {
                    pid = stringAdapter.fromJson(reader)
                    pid
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "pid", "pid", reader
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"t","imageUrl":"u","pid":"p"} gives caption null, while leaving out
        // pid throws missingProperty.
        return AudioDetails(
            caption = caption,
            title = title
                ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
            imageUrl = imageUrl
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "imageUrl", "imageUrl", reader
                ),
            pid = pid ?: throw com.squareup.moshi.internal.Util.missingProperty("pid", "pid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AudioDetails?) {
        // Writing needs a model; a null input throws before anything is written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value.caption)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("pid")
        stringAdapter.toJson(writer, value.pid)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("AudioDetails").append(')')
        }
    }
}
