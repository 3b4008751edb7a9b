/*
 * Converts ArticleModel to and from JSON with Moshi. fromJson reads the object's fields by
 * matching each name against options, hands values to a String adapter and a
 * List<List<LessonBlock>> adapter, skips unknown names, and builds the model only after the object
 * closes. toJson writes both fields in a fixed order with the same adapters.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.tellenia.LessonBlock

class ArticleModelJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleModel>() {
    /**
     * The index order here sets the when branches in fromJson: 0 is headline and 1 is blocksGrid.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("headline", "blocksGrid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "headline"
    )

    /**
     * The nested parameterized type lets Moshi find the adapter for the inner LessonBlock lists.
     */
    private val listOfListOfLessonBlockAdapter: JsonAdapter<List<List<LessonBlock>>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    LessonBlock::class.java
                )
            ), emptySet(), "blocksGrid"
        )

    override fun fromJson(reader: JsonReader): ArticleModel {
        reader.beginObject()
        var headline: String? = null
        var blocksGrid: List<List<LessonBlock>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    headline = stringAdapter.fromJson(reader)
                    // An explicit JSON null for headline fails here, not later at construction.
                    headline
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "headline", "headline", reader
                        )
                }

                1 -> {
                    blocksGrid = listOfListOfLessonBlockAdapter.fromJson(reader)
                    blocksGrid
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "blocksGrid", "blocksGrid", reader
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so an extra
                    // field such as {"author":"x"} is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local null and throws missingProperty here; a
        // duplicate key just overwrites the earlier value.
        return ArticleModel(
            headline =
                headline ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "headline", "headline", reader
                ),
            blocksGrid = blocksGrid
                ?: throw com.squareup.moshi.internal.Util.missingProperty("blocksGrid", "blocksGrid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticleModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headline")
        stringAdapter.toJson(writer, value.headline)
        writer.name("blocksGrid")
        listOfListOfLessonBlockAdapter.toJson(writer, value.blocksGrid)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("ArticleModel").append(')')
        }
    }
}
