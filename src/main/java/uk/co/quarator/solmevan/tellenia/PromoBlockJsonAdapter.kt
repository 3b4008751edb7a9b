/*
 * Serialises PromoBlock as a JSON object with id and details, using Moshi's String adapter for the
 * id and whatever adapter Moshi supplies for PromoDetails, both fetched once at construction.
 * Reading tolerates any key order and extra keys. A field that is null throws unexpectedNull as
 * soon as it is read, and one that never appears throws missingProperty once the object has
 * closed. Writing puts id first, then details.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PromoBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PromoBlock>() {
    /**
     * The order sets the numbers selectName returns, "id" 0 and "details" 1, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "details")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val promoDetailsAdapter: JsonAdapter<PromoDetails> = moshi.adapter(PromoDetails::class.java, emptySet(), "details")
    override fun fromJson(reader: JsonReader): PromoBlock {
        var id: String? = null
        var details: PromoDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    details =
                        promoDetailsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result =
            PromoBlock(
                id ?: throw Util.missingProperty("id", "id", reader),
                details ?: throw Util.missingProperty("details", "details", reader),
            )

        return result
    }

    override fun toJson(writer: JsonWriter, value: PromoBlock?) {
        // A null PromoBlock is refused with a NullPointerException, so callers that need null
        // output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("details")
        promoDetailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(PromoBlock)") }
}
