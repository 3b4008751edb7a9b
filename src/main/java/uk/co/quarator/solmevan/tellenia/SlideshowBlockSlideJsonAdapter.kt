/*
 * Converts one slideshow slide between a JSON object and SlideshowBlockSlide, which has five
 * string fields and one double. fromJson matches each key against options, keeps the last value
 * seen for each field, skips unknown keys and builds the slide once the object closes. toJson
 * writes all six fields back in a fixed order, whatever order they were read in. The Moshi
 * instance is used only at construction to fetch the two value adapters, so no state carries over
 * between calls.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class SlideshowBlockSlideJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SlideshowBlockSlide>() {

    /**
     * The index order here is what selectName returns, so the when branches in fromJson must stay
     * in step with it: "pid" is 0 and "aspectRatio" is 5.
     */
    val options: JsonReader.Options = JsonReader.Options.of("pid", "title", "caption", "imageUrl", "shortSynopsis", "aspectRatio")

    /**
     * This one string adapter serves pid, title, caption, imageUrl and shortSynopsis alike.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pid")

    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "aspectRatio")

    override fun fromJson(reader: JsonReader): SlideshowBlockSlide {
        reader.beginObject()

        var pid: String? = null
        var title: String? = null
        var caption: String? = null
        var imageUrl: String? = null
        var shortSynopsis: String? = null
        var aspectRatio: Double? = null

        while (reader.hasNext()) {
            // An unmatched name gives -1 and is not consumed, so that branch skips the name and
            // then its value. A JSON null for a known key throws at once via unexpectedNull. A
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> pid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pid", "pid",
                    reader)
                1 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                2 -> caption = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("caption", "caption", reader)
                3 -> imageUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                4 -> shortSynopsis = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("shortSynopsis", "shortSynopsis", reader)
                5 -> aspectRatio = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aspectRatio", "aspectRatio", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-field checks, so a slide without, for example,
        // "caption" fails only after the whole object has been read, through missingProperty.
        reader.endObject()
        return SlideshowBlockSlide(
            pid = pid ?: throw Util.missingProperty("pid", "pid", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            caption = caption ?: throw Util.missingProperty("caption", "caption", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            shortSynopsis = shortSynopsis
                ?: throw Util.missingProperty("shortSynopsis", "shortSynopsis", reader),
            aspectRatio = aspectRatio
                ?: throw Util.missingProperty("aspectRatio", "aspectRatio", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SlideshowBlockSlide?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pid")
        stringAdapter.toJson(writer, value.pid)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("caption")
        stringAdapter.toJson(writer, value.caption)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("shortSynopsis")
        stringAdapter.toJson(writer, value.shortSynopsis)
        writer.name("aspectRatio")
        doubleAdapter.toJson(writer, value.aspectRatio)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 19 for
     * "SlideshowBlockSlide" and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(41).run {
            append("GeneratedJsonAdapter(").append("SlideshowBlockSlide").append(')')
            toString()
        }
    }
}
