/*
 * Reads and writes a slideshow's JSON object, made of a title string and a list of slides. The
 * slides are decoded by the list adapter Moshi builds for List<SlideshowBlockSlide>, so each
 * element goes through whatever adapter Moshi holds for a slide. fromJson accepts the two keys in
 * any order and drops unknown keys. It requires both keys before it builds the result.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class SlideshowDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SlideshowDetails>() {

    val options: JsonReader.Options = JsonReader.Options.of("title", "slides")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * The parameterized type passes SlideshowBlockSlide as the element type into Moshi's adapter
     * lookup.
     */
    val listAdapter: JsonAdapter<List<SlideshowBlockSlide>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SlideshowBlockSlide::class.java), emptySet(),
            "slides")

    override fun fromJson(reader: JsonReader): SlideshowDetails {
        reader.beginObject()

        var title: String? = null
        var slides: List<SlideshowBlockSlide>? = null

        while (reader.hasNext()) {
            // selectName returns 0 for "title", 1 for "slides" and -1 for any other name. A -1
            // name is left unconsumed, which is why that branch skips both the name and its value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                1 -> slides = listAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("slides", "slides", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An empty "slides" array passes here. Only an absent key, or a null caught in the loop,
        // raises an error.
        return SlideshowDetails(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            slides = slides ?: throw Util.missingProperty("slides", "slides", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SlideshowDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("slides")
        listAdapter.toJson(writer, value.slides)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 38 is 21 for "GeneratedJsonAdapter(", plus 16 for "SlideshowDetails", plus 1
        // for ")".
        return StringBuilder(38).run {
            append("GeneratedJsonAdapter(").append("SlideshowDetails").append(')')
            toString()
        }
    }
}
