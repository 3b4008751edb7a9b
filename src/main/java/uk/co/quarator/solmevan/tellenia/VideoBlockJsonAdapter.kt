/*
 * Reads a JSON object into a VideoBlock, sending "id" to a String adapter and "details" to the
 * adapter Moshi gives for VideoDetails, which parses the nested object in turn. Both fields must
 * be present and non-null. A null throws as soon as it is read, and a missing field throws after
 * the object ends. Unknown names are skipped, and toJson refuses to write.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VideoBlockJsonAdapter(moshi: Moshi) : JsonAdapter<VideoBlock>() {

    /**
     * Index 0 is "id" and index 1 is "details", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "details")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val detailsAdapter: JsonAdapter<VideoDetails> = moshi.adapter<VideoDetails>(VideoDetails::class.java, emptySet(), "details")

    override fun fromJson(reader: JsonReader): VideoBlock {
        var id: String? = null
        var details: VideoDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // The details adapter consumes the whole nested object, so the loop resumes at
                    // the next name of this object.
                    details = detailsAdapter.fromJson(reader)
                    if (details == null) {
                        throw Util.unexpectedNull("details", "details", reader)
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
        // The required fields are checked in argument order, so when both are missing the error
        // names "id".
        return VideoBlock(
                id ?: throw Util.missingProperty("id", "id", reader),
                details ?: throw Util.missingProperty("details", "details", reader))
    }

    override fun toJson(writer: JsonWriter, value: VideoBlock?) {
        // This adapter is only used for reading.
        throw UnsupportedOperationException()
    }

    /**
     * 32 is the length of "GeneratedJsonAdapter(VideoBlock)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("VideoBlock").append(')')
    }
}
