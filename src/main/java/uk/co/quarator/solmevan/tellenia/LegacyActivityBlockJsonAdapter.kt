/*
 * Maps LegacyActivityBlock to and from a JSON object holding id and details. The id goes through
 * Moshi's String adapter and the nested object through the adapter Moshi returns for
 * LegacyActivityDetails, both looked up once when this adapter is built. fromJson accepts the keys
 * in any order, ignores extra keys along with their values, and throws if either field is null or
 * absent. toJson always emits id before details.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegacyActivityBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyActivityBlock>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "details")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val legacyActivityDetailsAdapter: JsonAdapter<LegacyActivityDetails> = moshi.adapter(LegacyActivityDetails::class.java, emptySet(), "details")

    /**
     * For example, {"x":1,"details":{...},"id":"a"} yields id "a" after skipping x, while
     * {"id":"a"} gets through the loop but fails at missingProperty for details.
     */
    override fun fromJson(reader: JsonReader): LegacyActivityBlock {
        var id: String? = null
        var details: LegacyActivityDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    details =
                        legacyActivityDetailsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the object is closed, so a missing-field error comes
        // after the whole object has been consumed.
        reader.endObject()
        val result =
            LegacyActivityBlock(
                id ?: throw Util.missingProperty("id", "id", reader),
                details ?: throw Util.missingProperty("details", "details", reader),
            )

        return result
    }

    override fun toJson(writer: JsonWriter, value: LegacyActivityBlock?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("details")
        legacyActivityDetailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(LegacyActivityBlock)") }
}
