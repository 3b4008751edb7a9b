/*
 * Static helpers for HTTP-style response handling: method checks, names for small integer codes,
 * strict integer parsing, cache keys, Vary header parsing and building a NodeChain from a chapter.
 * Everything sits on the companion, and the two mutable fields there are shared by all callers.
 * Subclasses supply only provide.
 */
package app.drawable

import app.bytes.ObserverAdapter
import content.ChapterType
import content.ContentSource
import content.SourceUrl
import http.ContentId
import http.HeaderList
import images.AvatarLoader
import java.io.IOException
import java.util.TreeSet
import loading.LoadState
import loading.NodeChain
import app.reader.ReaderApi
import resources.DrawableLoader

abstract class HttpUtil {

    companion object {

        /**
         * The comparison is case-sensitive, so only the exact strings "GET" and "HEAD" give false,
         * while "get" gives true.
         */
        @JvmStatic
        fun hasRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun areIntsEqual(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun isInvalidatingMethod(method: String): Boolean {
            return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
        }

        @JvmStatic
        fun intsMatch(first: Int, second: Int): Boolean {
            return first == second
        }

        /**
         * 1, 2 and 3 map to Clip, Ellipsis and Visible; any other value, including 0, gives
         * "Invalid".
         */
        @JvmStatic
        fun truncateName(type: Int): String {
            return if (intsMatch(type, 1)) "Clip"
            else if (intsMatch(type, 2)) "Ellipsis"
            else if (intsMatch(type, 3)) "Visible"
            else "Invalid"
        }

        @JvmStatic
        fun breakTypeName(type: Int): String {
            return if (areIntsEqual(type, 0)) "None"
            else if (areIntsEqual(type, 1)) "Characters"
            else if (areIntsEqual(type, 2)) "Words"
            else if (areIntsEqual(type, 3)) "Sentences"
            else "Invalid"
        }

        /**
         * Reads a number and then the rest of its line, which must be empty: "42" followed by a
         * line end gives 42, while "42x" or a negative value throws. A NumberFormatException is
         * rethrown as an IOException with the same message.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readInt(source: ObserverAdapter): Int {
            try {
                val value = source.readDecimalLong()
                val line = source.readLineStrict(Long.MAX_VALUE.toLong())
                if (value < 0L || value > Integer.MAX_VALUE || line.length > 0) {
                    throw IOException("expected an int but was \"$value$line\"")
                }
                return value.toInt()
            } catch (e: NumberFormatException) {
                throw IOException(e.message)
            }
        }

        // Hex-encoded MD5 digest of the URL text.
        @JvmStatic
        fun cacheKey(url: ContentId): String {
            return AvatarLoader.encode(url.value).digest("MD5").hex()
        }

        @JvmField
        var initialized = false
        @JvmField
        var sharedState :ReaderApi? =null


        // Collects the field names listed in every "Vary" header, ignoring case.
        @JvmStatic
        fun varyFields(headers: HeaderList): Set<String> {
            // The set is created only at the first Vary header and compares names ignoring case,
            // so "Vary: Accept, Cookie" plus "vary: accept" yields {Accept, Cookie}. With no Vary
            // header an empty set comes back.
            var result: TreeSet<String>? = null
            for (i in 0..<headers.size) {
                if (!"Vary".equals(headers.name(i), ignoreCase = true)) {
                    continue
                }

                val value = headers.value(i)
                if (result == null) {
                    result = TreeSet(String.CASE_INSENSITIVE_ORDER)
                }
                for (varyField in value.split(',')) {
                    result.add(varyField.trim())
                }
            }
            return result ?: emptySet()
        }

        /**
         * When content.key() is null, the key falls back to the chapter resolving the first source
         * URL. In that case sourceUrls must be non-empty and hold a SourceUrl first, or the
         * indexing or the cast throws.
         */
        @JvmStatic
        fun buildResponse(content: ContentSource,url:String, chapter: ChapterType,code:Int): NodeChain {
            val responseBuilder = LoadState()

            responseBuilder.location = DrawableLoader.resolve(url, chapter.path)
            responseBuilder.start = chapter.start
            responseBuilder.length = chapter.length
            responseBuilder.setKey(content.key() ?:"${chapter.resolve((content.sourceUrls[0] as SourceUrl).url)}",)
            responseBuilder.setCode(code)
            return responseBuilder.build()
        }
    }

    abstract fun provide(): Any?
}
