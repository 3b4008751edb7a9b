/*
 * Reads and writes AudioBlock as a JSON object with id and details fields. fromJson reads both
 * through a String adapter and an AudioDetails adapter, skips unknown names, and requires both
 * fields to be present and non-null. toJson writes id first, then details.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AudioBlockJsonAdapter(moshi: Moshi) : JsonAdapter<AudioBlock>() {
    /**
     * A field's position in this list is what selectName returns: 0 for id, 1 for details and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "details")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Parsing of details is left to the adapter Moshi supplies for AudioDetails.
     */
    private val audioDetailsAdapter: JsonAdapter<AudioDetails> =
        moshi.adapter(AudioDetails::class.java, emptySet(), "details")

    override fun fromJson(reader: JsonReader): AudioBlock {
        reader.beginObject()
        var id: String? = null
        var details: AudioDetails? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An id that is present but null throws unexpectedNull at once.
                    id
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    details = audioDetailsAdapter.fromJson(reader)
                    details
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "details", "details", reader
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
        // Both fields must have been seen; for the input {"id":"a"} details is still null, so
        // missingProperty is thrown.
        return AudioBlock(
            id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
            details = details
                ?: throw com.squareup.moshi.internal.Util.missingProperty("details", "details", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AudioBlock?) {
        // A null value cannot be written as an object, so the call fails instead of writing JSON
        // null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("details")
        audioDetailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("AudioBlock").append(')')
        }
    }
}
