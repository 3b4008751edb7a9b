package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImageDetails>() {
    /**
     * selectName returns a name's index in this list, for example 1 for "caption", which the when
     * maps to caption; unknown keys give -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("alt", "caption", "copyright", "imageUrl", "aspectRatio")

    /**
     * Shared by all four string fields; the "alt" passed at lookup does not limit it to alt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "alt")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "aspectRatio")

    /**
     * Each local stays null until its key is read, and a JSON null is rejected on the spot with
     * unexpectedNull, so a local still null at the end can only mean the key was absent, which
     * missingProperty reports.
     */
    override fun fromJson(reader: JsonReader): ImageDetails {
        var alt: String? = null
        var caption: String? = null
        var copyright: String? = null
        var imageUrl: String? = null
        var aspectRatio: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    alt =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alt", "alt", reader)
                1 ->
                    caption =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caption", "caption", reader)
                2 ->
                    copyright =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("copyright", "copyright", reader)
                3 ->
                    imageUrl =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                4 ->
                    aspectRatio =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("aspectRatio", "aspectRatio", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result =
            ImageDetails(
                alt ?: throw Util.missingProperty("alt", "alt", reader),
                caption ?: throw Util.missingProperty("caption", "caption", reader),
                copyright ?: throw Util.missingProperty("copyright", "copyright", reader),
                imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                aspectRatio ?: throw Util.missingProperty("aspectRatio", "aspectRatio", reader),
            )

        return result
    }

    override fun toJson(writer: JsonWriter, value: ImageDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alt")
        stringAdapter.toJson(writer, value.alt)
        writer.name("caption")
        stringAdapter.toJson(writer, value.caption)
        writer.name("copyright")
        stringAdapter.toJson(writer, value.copyright)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("aspectRatio")
        doubleAdapter.toJson(writer, value.aspectRatio)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(ImageDetails)") }
}
