/*
 * Reads a JSON object into VideoDetails, mapping names by index to four fields. Caption accepts
 * null or absence, while title, holdingImage and vpid must each appear with a non-null string. One
 * String adapter reads all three required fields, and a separate String? adapter reads caption.
 * Unknown names are skipped, and toJson refuses to write.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VideoDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<VideoDetails>() {

    /**
     * The order of names sets indexes 0 to 3 for the when branches below, so adding a name means
     * adding a branch at its index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caption", "title", "holdingImage", "vpid")

    /**
     * It is typed String? so that a null it returns fits caption directly.
     */
    private val captionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "caption")

    /**
     * This adapter is also used for holdingImage and vpid, since all three are plain strings.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): VideoDetails {
        var caption: String? = null
        var title: String? = null
        var holdingImage: String? = null
        var vpid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check, so an explicit null and a missing "caption" both
                    // leave caption null.
                    caption = captionAdapter.fromJson(reader)
                }
                1 -> {
                    title = titleAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    holdingImage = titleAdapter.fromJson(reader)
                    if (holdingImage == null) {
                        throw Util.unexpectedNull("holdingImage", "holdingImage", reader)
                    }
                }
                3 -> {
                    vpid = titleAdapter.fromJson(reader)
                    if (vpid == null) {
                        throw Util.unexpectedNull("vpid", "vpid", reader)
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
        // Caption is passed as is; for example, {"title":"t","holdingImage":"h","vpid":"v"} gives
        // VideoDetails(null, "t", "h", "v").
        return VideoDetails(caption, title ?: throw Util.missingProperty("title", "title", reader),
                holdingImage ?: throw Util.missingProperty("holdingImage", "holdingImage",
                        reader), vpid ?: throw Util.missingProperty("vpid", "vpid", reader))
    }

    override fun toJson(writer: JsonWriter, value: VideoDetails?) {
        // This adapter is only used for reading.
        throw UnsupportedOperationException()
    }

    /**
     * 34 is the length of "GeneratedJsonAdapter(VideoDetails)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("VideoDetails").append(')')
    }
}
