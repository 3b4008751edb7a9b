/*
 * Decodes a lesson article's UTF-8 JSON bytes into an ArticleModel with a single Moshi instance,
 * built once when the object is first used and shared by every call. Blocks and text entries are
 * read polymorphically by their "type" field, and every other class goes through Kotlin
 * reflection. When the JSON is the literal null, fromJson returns null and parse throws
 * IllegalArgumentException instead of returning it.
 */
package parsing

import app.tellenia.LessonBlock
import app.tellenia.TextContent
import app.tellenia.UnknownBlock
import app.tellenia.UnknownTextContent
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import uk.co.quarator.solmevan.tellenia.ArticleModel
import uk.co.quarator.solmevan.tellenia.AudioBlock
import uk.co.quarator.solmevan.tellenia.ImageBlock
import uk.co.quarator.solmevan.tellenia.LegacyActivityBlock
import uk.co.quarator.solmevan.tellenia.PromoBlock
import uk.co.quarator.solmevan.tellenia.RiddleBlock
import uk.co.quarator.solmevan.tellenia.SlideshowBlock
import uk.co.quarator.solmevan.tellenia.TextBlock
import uk.co.quarator.solmevan.tellenia.TextList
import uk.co.quarator.solmevan.tellenia.TextMarkup
import uk.co.quarator.solmevan.tellenia.TextTable
import uk.co.quarator.solmevan.tellenia.VideoBlock

/**
 * Reads a lesson article: its headline and grid of blocks. A block's and a text entry's "type"
 * picks its class; a type the app does not know reads as UnknownBlock / UnknownTextContent.
 */
object NegativePageSpec {
    /**
     * Each polymorphic factory maps a "type" value to its subtype. withDefaultValue makes an
     * unknown value, say a block of type "quiz", read as the one shared UnknownBlock or
     * UnknownTextContent instead of failing the whole article. A missing "type" field is not
     * covered by this and still throws. The Kotlin reflection factory is added with addLast, so
     * the polymorphic factories are consulted first for LessonBlock and TextContent.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(LessonBlock::class.java, "type")
                .withSubtype(TextBlock::class.java, "text")
                .withSubtype(ImageBlock::class.java, "image")
                .withSubtype(PromoBlock::class.java, "promo")
                .withSubtype(RiddleBlock::class.java, "riddle")
                .withSubtype(SlideshowBlock::class.java, "slideshow")
                .withSubtype(VideoBlock::class.java, "video")
                .withSubtype(AudioBlock::class.java, "audio")
                .withSubtype(LegacyActivityBlock::class.java, "legacyActivity")
                .withDefaultValue(UnknownBlock())
        )
        .add(
            PolymorphicJsonAdapterFactory.of(TextContent::class.java, "type")
                .withSubtype(TextMarkup::class.java, "markup")
                .withSubtype(TextList::class.java, "list")
                .withSubtype(TextTable::class.java, "table")
                .withDefaultValue(UnknownTextContent())
        )
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * Throws when the bytes are not an article (not JSON, or a required field missing).
     */
    @JvmStatic
    fun parse(bytes: ByteArray): ArticleModel =
        moshi.adapter(ArticleModel::class.java).fromJson(String(bytes, Charsets.UTF_8))
            ?: throw IllegalArgumentException("empty article")
}
