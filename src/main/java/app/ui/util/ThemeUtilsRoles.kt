// Left out of the build: the helpers of app.ui.util.ThemeUtils other than applyRtlLocale, findCause,
// resolveThemeAttribute and getThemeAttributeOrThrow (in ThemeUtils.kt), as the first commit has
// them; they need classes that exist nowhere (views.ViewDelegate, net.ByteReader, decoding.*, media2.*).

package app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import app.auth.AuthException
import app.receiver.BaseActivity2
import app.support.TextChecks
import views.KeyEventDispatch
import views.ViewDelegate
import imaging.ImageTypes
import drawables.DrawableLoader
import themes.ThemedContext
import media2.Callback
import media2.EventStore
import images.BitmapSource
import net.ByteReader
import net.Constants
import results.FailureResult
import results.ResultSuccess
import decoding.DecodeParams
import decoding.DecodeResult
import models.ModelInfo
import thumbnail.UiUtils
import content.ContextColors
import uk.co.quarator.solmevan.R
import primitives.IntCasts
import resource.ResourceCache
import checks.ViewFinder
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONObject

/**
 * Abstract base whose companion holds static helpers and whose instance side declares reflection
 * and lifecycle hooks for subclasses. The value and getOrThrow accessors branch on the runtime
 * subclass.
 */
abstract class ThemeUtils : ViewDelegate
{
    companion object
    {
        
        var executor: ScheduledExecutorService? = null
        // Maps a 4-bit code to a block size. Code 1 gives 192. Codes 2–5 give 576 doubled per
        // step, so 5 gives 4608. Codes 8–15 give 256 doubled per step, so 15 gives 32768. Codes 6
        // and 7 read an 8-bit or 16-bit value and add one, so a byte of 255 gives 256. Code 0 and
        // anything above 15 give -1 for invalid. Only codes 6 and 7 advance the reader.
        fun chunkSize(i: Int, reader: ByteReader): Int
        {
            return when (i)
            {
                0 -> -1
                1 -> 192
                2 -> 576 shl 0
                3 -> 576 shl 1
                4 -> 576 shl 2
                5 -> 576 shl 3
                6 -> reader.readUnsignedByte() + 1
                7 -> reader.readUnsignedShort() + 1
                8 -> 256 shl 0
                9 -> 256 shl 1
                10 -> 256 shl 2
                11 -> 256 shl 3
                12 -> 256 shl 4
                13 -> 256 shl 5
                14 -> 256 shl 6
                15 -> 256 shl 7
                else -> -1
            }
        }
        
        // Volatile because loadDrawable may clear it on any thread. Nothing here sets it back to
        // true, so after one missing-class error every call goes straight to ResourceCache.
        @Volatile
        var vectorDrawablesEnabled = true
        // TypedValue type 18 is TYPE_INT_BOOLEAN. An unresolved attribute or one of any other type
        // yields defaultValue instead.
        fun getThemeBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean
        {
            val themeValue = resolveThemeAttribute(context, attr)
            return if (themeValue != null && themeValue.type == 18)
            {
                themeValue.data != 0
            }
            else defaultValue
        }
        
        // Reads one frame header from the reader's current position and tests it against params.
        // It returns false at the first mismatch and leaves the reader wherever it stopped. It
        // returns true only when the trailing CRC-8 over the header bytes matches. On the way it
        // stores the frame's starting sample number in result, even when a later check fails.
        fun readMatchingFrame(reader: ByteReader, params: DecodeParams, frameId: Int, result: DecodeResult): Boolean
        {
            val startOfFrameHeader = reader.position
            val nR = reader.readUnsignedInt()
            // The upper 16 bits of the 32-bit word must equal frameId exactly.
            val header = nR ushr 16
            val hr = header != frameId.toLong()
            if (hr)
            {
                return false
            }
            // The lowest bit of the upper half decides how the coded number is turned into a
            // sample number further down.
            val isFirstChapter = header and 1L == 1L
            // The lower 16 bits split into fields: bits 4–7, 8–11 and 12–15 as nibbles, then bits
            // 1–3 and bit 0.
            val frameChapter = (nR shr 4 and 0xFL).toInt()
            val depth = (nR shr 8 and 0xFL).toInt()
            val chroma = (nR shr 12 and 0xFL).toInt()
            val interleavedLayers = (nR shr 1 and 7L).toInt()
            val keyframe = nR and 1L == 1L
            // Codes 0–7 must equal channelCount minus one. Codes 8–10 are accepted only for two
            // channels, and 11–15 are always rejected. With two channels, codes 1, 8, 9 and 10
            // pass.
            val frameMatchesDepth = if (frameChapter <= 7)
            {
                frameChapter == params.channelCount - 1
            }
            else {
                frameChapter <= 10 && params.channelCount == 2
            }
            if (!frameMatchesDepth) return false
            // A zero field accepts any sample width. Otherwise it must equal bitsPerSampleKey.
            if (interleavedLayers != 0 && interleavedLayers != params.bitsPerSampleKey) return false
            if (keyframe) return false
            
            val frameSequenceId: Long
            try
            {
                // A malformed UTF-8 style number counts as a mismatch rather than an error.
                frameSequenceId = reader.readUtf8EncodedLong()
            }
            catch (e: NumberFormatException)
            {
                return false
            }
            
            // With the flag clear, the number is a frame index scaled by the block size. Index 3
            // with maxBlockSize 4096 gives sample 12288.
            result.sampleNumber = if (!isFirstChapter)
            {
                frameSequenceId * params.maxBlockSize
            }
            else frameSequenceId
            
            // Decode the chunk size and check it against the maximum.
            val frameChunkSize = chunkSize(chroma, reader)
            // This check must come before the rate checks, because codes 6 and 7 consume the
            // header bytes that come before any rate bytes.
            if (frameChunkSize == -1 || frameChunkSize > params.maxBlockSize)
            {
                return false
            }
            
            // Code 0 accepts any rate, and codes 1–11 must equal sampleRateKey. Code 12 reads a
            // byte and multiplies it by 1000. Code 13 reads a 16-bit value, and code 14 reads one
            // and multiplies it by 10, so 4410 becomes 44100. Code 15 rejects.
            if (depth != 0)
            {
                if (depth <= 11)
                {
                    if (depth != params.sampleRateKey)
                    {
                        return false
                    }
                }
                else {
                    val targetParam = params.sampleRate
                    
                    if (depth == 12)
                    {
                        val minutes = reader.readUnsignedByte()
                        if (minutes * 1000 != targetParam)
                        {
                            return false
                        }
                    }
                    else if (depth <= 14)
                    {
                        var seconds = reader.readUnsignedShort()
                        if (depth == 14)
                        {
                            seconds *= 10
                        }
                        if (seconds != targetParam)
                        {
                            return false
                        }
                    }
                    else {
                        return false
                    }
                }
            }
            
            // The checksum byte follows every variable-length field. So the position after reading
            // it, minus one, marks the end of the covered bytes.
            val expectedCrc = reader.readUnsignedByte()
            val bytesRead = reader.position
            val data = reader.data
            
            // Checksum over the header bytes, excluding the checksum byte itself.
            var c = 0
            val headerSize: Int = bytesRead - 1
            var n = startOfFrameHeader
            while (n < headerSize)
            {
                val b: Byte = data[n]
                // Table-driven CRC-8: the running value XOR the byte indexes the table. Masking
                // with 0xff turns the signed byte into 0–255, so the index is never negative.
                c = Constants.crc8Table[c xor (b.toInt() and 0xff)]
                n++
            }
            
            return expectedCrc == c
        }
        
        
        // Returns 1 when there is no metadata. Otherwise it grows the divisor until the longer
        // side divided by it fits maxImageSize. Power-of-two formats double the divisor and others
        // step by one. For 5000 px and a limit of 1024, doubling ends at 8 (625) and stepping ends
        // at 5 (1000).
        fun calculateInSampleSize(source: BitmapSource, maxImageSize: Int): Int
        {
            if (!BitmapSource.hasMetadata(source))
            {
                return 1
            }
            ViewFinder.checkArgument(BitmapSource.hasMetadata(source))
            source.parseMetadataIfNeeded()
            val imageTypeAlternative = ImageTypes.powerOfTwoSampled
            source.parseMetadataIfNeeded()
            val originalWidth = source.width
            source.parseMetadataIfNeeded()
            val originalHeight = source.height
            val originalSize = originalHeight.coerceAtLeast(originalWidth)
            var sample = 1
            while (originalSize / sample > maxImageSize)
            {
                source.parseMetadataIfNeeded()
                if (source.imageFormat === imageTypeAlternative)
                {
                    sample *= 2
                }
                else {
                    sample++
                }
            }
            return sample
        }
        
        fun dpToPx(context: Context, dp: Int): Float
        {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times display density: 8
            // dp at density 2.0 gives 16.0.
            val applyDimension = 1
            return TypedValue.applyDimension(applyDimension, dp.toFloat(), context.resources.displayMetrics)
        }
        
        fun objectsEqual(a: Any?, b: Any?): Boolean
        {
            // Identity comes first, so two nulls are equal. A null a with a non-null b is false.
            return a === b || (a != null && a.equals(b))
        }
        
        // Tries the vector loader first, wrapping resourceContext in a ThemedContext when a theme
        // is given. A missing class turns the vector path off for good. An IllegalStateException
        // is rethrown when both contexts share a package, and otherwise answered by ContextColors.
        // A missing resource falls through to ResourceCache.
        fun loadDrawable(context: Context, resourceContext: Context, iconId: Int, theme: Resources.Theme?): Drawable?
        {
            try
            {
                if (vectorDrawablesEnabled)
                {
                    var context = resourceContext
                    return if (theme != null)
                    {
                        context = ThemedContext(context, theme)
                        DrawableLoader.load(context, iconId)
                    }
                    else {
                        DrawableLoader.load(context, iconId)
                    }
                }
            }
            catch (error: NoClassDefFoundError)
            {
                vectorDrawablesEnabled = false
            }
            catch (error: IllegalStateException)
            {
                // Only fall back when the resources come from another package.
                if (context.packageName == resourceContext.packageName)
                {
                    throw error
                }
                return ContextColors.getDrawable(resourceContext, iconId)
            }
            catch (e: Resources.NotFoundException)
            {
                // Fall back to the resource loader below.
            }
            // Reached when vector loading is off, its class is missing, or the resource was not
            // found. Without an explicit theme, the resource context's own theme is used.
            val theme = theme ?: resourceContext.theme
            return ResourceCache.getDrawable(resourceContext.resources, iconId, theme)
        }
        
        fun isRtl(view: View): Boolean
        {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
            return KeyEventDispatch.getLayoutDirection(view) == 1
        }
        
        // Always returns a map and never throws for bad input. Null, empty or unparsable text is
        // logged and gives an empty map. A failure partway through keeps the entries added so far.
        // Only top-level keys are read, and nested objects or arrays are stored as their JSON text
        // through toString.
        fun parseJsonToMap(jsonString: String?): HashMap<String, String>
        {
            val resultMap = HashMap<String, String>()
            if (TextChecks.isNullOrEmpty(jsonString))
            {
                UiUtils.logException(RuntimeException("Unable to parse JSON, data is null or empty"))
            }
            else {
                try
                {
                    val jsonObject = JSONObject(jsonString)
                    val v = jsonObject.names()
                    for (i in 0 until v.length())
                    {
                        val key = v.getString(i)
                        val value = jsonObject.get(key).toString()
                        resultMap[key] = value
                    }
                }
                catch (e: Exception)
                {
                    UiUtils.logException(RuntimeException("Unable to parse JSON into HashMap<String, String>: " + e.message))
                }
            }
            return resultMap
        }
        
        fun newArrayListOf(vararg elements: Any?): ArrayList<Any?>
        {
            UiUtils.checkNonNegative(elements.size, "arraySize")
            // Capacity is 5 plus the count plus a tenth of it, so 20 elements reserve 27 slots.
            // IntCasts clamps the sum to Int.
            val list: ArrayList<Any?> = ArrayList(IntCasts.clampToInt(5L + elements.size.toLong() + elements.size / 10))
            Collections.addAll(list, *elements)
            return list
        }
        
        fun toPorterDuffMode(i: Int, defaultMode: PorterDuff.Mode): PorterDuff.Mode
        {
            // Any code not listed, including negatives, returns defaultMode.
            return when (i)
            {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultMode
            }
        }
    }
    
    abstract fun release()
    abstract val isSupported: Boolean
    abstract fun findAccessor(cls: Class<*>, field: Field): Method
    abstract fun clearCache()
    abstract fun getFieldNames(clazz: Class<*>): Array<String>
    abstract fun initialize()
    abstract fun isRecord(clazz: Class<*>?): Boolean
    abstract fun findConstructor(cls: Class<*>): Constructor<*>?
    abstract fun attach(context: Context, callback: Callback)
    abstract fun priority(info: ModelInfo): Int

    // Empty overrides, so subclasses need not handle these base callbacks.
    override fun onReset()
    {
    }
    override fun onViewAttached(view: View)
    {
    }
    
    fun hasPersistedEvents(context: Context): Boolean
    {
        val store = EventStore.getInstance(context)
        val key = store.key
        // Only the store's own key is queried, so events stored under other keys do not count.
        return !store.storage.query(key).isEmpty()
    }
    
    // A success yields its result and a failure yields null. Any other subclass throws.
    val value: Any?
        get() = when (this)
        {
            is ResultSuccess -> this.result
            is FailureResult -> null
            else -> throw NoWhenBranchMatchedException()
        }
    
    fun getOrThrow(): Any? =
        when (this) {
            is ResultSuccess -> this.result
            is FailureResult -> {
                val exception = this.exception
                // The failure's exception is rethrown as is when it is already an AuthException.
                // Otherwise it is wrapped as the second argument of a new AuthException.
                throw if (exception !is AuthException) AuthException(null, exception) else exception
            }
            else -> throw NoWhenBranchMatchedException()
        }
}
