/*
 * Converts LegacyActivityDetails to and from a JSON object of four string fields, where only
 * posterImageUrl may be null or left out. Two String adapters come from Moshi at construction: one
 * typed as nullable for the poster, and one non-null for toyboxId, activityId and configUrl.
 * fromJson fills locals as keys arrive in any order, skipping unknown ones, and builds the object
 * after endObject. toJson writes all four keys in declaration order.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegacyActivityDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyActivityDetails>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("posterImageUrl", "toyboxId", "activityId", "configUrl")

    /**
     * Typed String? so its result can be stored without a null check; posterImageUrl is the only
     * field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "posterImageUrl")

    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "toyboxId")

    override fun fromJson(reader: JsonReader): LegacyActivityDetails {
        var posterImageUrl: String? = null
        var toyboxId: String? = null
        var activityId: String? = null
        var configUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no unexpectedNull here: a JSON null stores null, the same as an absent
                // key, so afterwards the two cases cannot be told apart.
                0 ->
                    posterImageUrl =
                        stringAdapter.fromJson(reader)
                1 ->
                    toyboxId =
                        nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toyboxId", "toyboxId", reader)
                2 ->
                    activityId =
                        nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("activityId", "activityId", reader)
                3 ->
                    configUrl =
                        nonNullStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("configUrl", "configUrl", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result =
            LegacyActivityDetails(
                posterImageUrl,
                toyboxId ?: throw Util.missingProperty("toyboxId", "toyboxId", reader),
                activityId ?: throw Util.missingProperty("activityId", "activityId", reader),
                configUrl ?: throw Util.missingProperty("configUrl", "configUrl", reader),
            )

        return result
    }

    override fun toJson(writer: JsonWriter, value: LegacyActivityDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posterImageUrl")
        // Unlike the three fields below, the value written here may be null.
        stringAdapter.toJson(writer, value.posterImageUrl)
        writer.name("toyboxId")
        nonNullStringAdapter.toJson(writer, value.toyboxId)
        writer.name("activityId")
        nonNullStringAdapter.toJson(writer, value.activityId)
        writer.name("configUrl")
        nonNullStringAdapter.toJson(writer, value.configUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(LegacyActivityDetails)") }
}
