/*
 * Gathers small static helpers: bit packing of int pairs, sRGB and linear conversions used by ARGB
 * color blending, media-type parsing into alternating name and value entries, byte readers for
 * image headers, and API-level fallbacks for nested fling and edge effects. It also has view-tree
 * lookups for the saved-state owner and builders for ImageLoader, one of them for composition.
 * Most methods are stateless. The only shared state is the mutable fields defaultInstance and
 * pendingCount, and decrementPending is the only shown method that changes pendingCount.
 */
package app.compat

import alarms.AlarmIdProvider
import android.content.Context
import android.media.ExifInterface
import android.os.Build
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewParent
import android.widget.EdgeEffect
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.state.Composer
import app.state.ComposerImpl
import callbacks.ContextCallback
import common.ArgumentValues
import components.BasicComponent
import components.LoaderFactory
import components.MediaDecoder
import components.RegistryComponent
import components.SaveStateFunction
import edgeeffect.EdgeEffectApi31
import edgeeffect.EdgeEffectLegacy
import geometry.IntPairs
import http.ContentType
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.pow
import kotlinx.coroutines.flow.Interpolation
import loader.ImageLoader
import loader.LoaderComponent
import metrics.ScreenDensity
import saveable.Saveables
import savedstate.SavedStateRegistryOwner
import savedstate.ViewTreeLookups
import saver.Savers
import ui.AndroidLocals
import uk.co.quarator.maf.R
import viewmodel.EmptyCreationExtras
import viewparent.PlaybackState

object CompatUtils {
    /**
     * Splits the long into its high and low 32-bit halves and passes them to IntPairs.pack in that
     * order.
     */
    fun unpackSize(packed: Long): Long =
        IntPairs.pack(
            (packed shr 32).toInt(),
            (packed and 0xFFFFFFFF).toInt()
        )

    fun getDisplayDensity(context: Context): ScreenDensity {
        return ScreenDensity(
            context.resources.displayMetrics.density,
            context.resources.configuration.fontScale
        )
    }
    /**
     * Uses the standard sRGB decoding curve: below 0.04045 it is linear, above it a 2.4 power. For
     * example, 0.5 becomes about 0.214.
     */
    fun srgbToLinear(c: Float) = if (c <= 0.04045f) c / 12.92f else ((c + 0.055f) / 1.055f).pow(2.4f)
    /**
     * Masking the second int stops sign extension: packInts(1, -1) gives 0x00000001FFFFFFFF,
     * whereas without the mask the result would be -1.
     */
    fun packInts(i1: Int, i2: Int): Long = (i1.toLong() shl 32) or (i2.toLong() and 0xFFFFFFFFL)
    /**
     * Inverse of srgbToLinear: small values scale by 12.92, and the rest take a 1/2.4 power, so
     * 0.214 maps back to about 0.5.
     */
    fun linearToSrgb(c: Float) = if (c <= 0.0031308f) c * 12.92f else (c.toDouble().pow((1 / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()

    fun createImageLoader(context: Context): ImageLoader {
        return ImageLoader(context).apply {
            // The registry component is given the same heartBeatSender it is added to. The three
            // components are added in this fixed order.
            heartBeatSender.add(RegistryComponent(heartBeatSender))
            heartBeatSender.add(BasicComponent())
            heartBeatSender.add(MediaDecoder())
        }
    }

    fun findSavedStateRegistryOwner(view: View): SavedStateRegistryOwner? {
        // Walks from the view itself outward through NEXT_VIEW and returns the first owner found.
        // It returns null when the chain ends without one.
        return generateSequence(view, ViewTreeLookups.NEXT_VIEW)
            .mapNotNull(ViewTreeLookups.OWNER_OF_VIEW)
            .firstOrNull()
    }
    fun checkArgument(message: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(message)
        }
    }
    fun parseMediaType(mediaType: String): ContentType {
        val m = ContentType.TYPE_SUBTYPE.matcher(mediaType)

        // lookingAt only requires type/subtype at the start, and the rest of the string is left
        // for the parameter loop.
        if (!m.lookingAt()) {
            throw IllegalArgumentException("No subtype found for: \"$mediaType\"".toString())
        }

        val type = m.group(1).lowercase(Locale.US)
        val subtype = m.group(2).lowercase(Locale.US)

        val parameterNamesAndValues: MutableList<String?> = mutableListOf<String?>()

        val parameterMatcher = ContentType.PARAMETER.matcher(mediaType)
        var s = m.end()

        // Each pass matches one parameter starting at s and moves s to the end of that match. The
        // loop stops only when the whole string has been consumed.
        while (s < mediaType.length) {
            parameterMatcher.region(s, mediaType.length)
            if (!parameterMatcher.lookingAt()) {
                throw IllegalArgumentException("Parameter is not formatted correctly: \"${mediaType.substring(s)}\" for: \"$mediaType\"".toString())
            }

            val name = parameterMatcher.group(1)
            // A match without a name consumes its text but adds no pair.
            if (name == null) {
                s = parameterMatcher.end()
                continue
            }

            val token = parameterMatcher.group(2)
            val value: String? =
                when {
                    token == null -> {
                        parameterMatcher.group(3)
                    }
                    // Quotes are stripped only when there is something between them: "'abc'"
                    // becomes "abc", but "''" is kept as it is.
                    token.startsWith("'") && token.endsWith("'") && token.length > 2 -> {
                        // Single-quoted token: strip the quotes.
                        token.substring(1, token.length - 1)
                    }
                    else -> token
                }

            // Names and values are stored alternately, so entry 2k is a name and entry 2k+1 is its
            // value.
            parameterNamesAndValues.add(name)
            parameterNamesAndValues.add(value)

            s = parameterMatcher.end()
        }

        val store: Array<String> =  parameterNamesAndValues.toTypedArray() as Array<String>

        return ContentType(mediaType,store)
    }

    fun dispatchNestedFlingCompat(
        viewParent: ViewParent?,
        view: View?,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return try {
            PlaybackState.onNestedFling(
                viewParent, view, velocityX, velocityY, consumed
            )
        } catch (e: AbstractMethodError) {
            Log.e(
                "ViewParentCompat",
                "ViewParent $viewParent does not implement interface " +
                        "method onNestedFling",
                e
            )
            false
        }
    }
    /**
     * Calls onNestedPreFling on the parent.
     *
     * @return false if the parent does not implement the method
     */
    fun dispatchNestedPreFlingCompat(
        viewParent: ViewParent?,
        view: View?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return try {
            PlaybackState.onNestedPreFling(
                viewParent, view, velocityX, velocityY
            )
        } catch (e: AbstractMethodError) {
            // Logs the same way as the fling case and reports that the parent did not consume the
            // pre-fling.
            Log.e(
                "ViewParentCompat",
                "ViewParent $viewParent does not implement interface " +
                        "method onNestedPreFling",
                e
            )
            false
        }
    }
    fun getEdgeEffectDistance(edgeEffect: EdgeEffect?): Float {
        // Before API 31 no stretch distance is available, so 0 is reported.
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.getDistance(edgeEffect)
        } else 0.0f
    }

    /**
     * Every other orientation, including flipped and transposed ones, maps to 0 degrees.
     */
    fun exifOrientationToDegrees(orientation: Int) = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
    fun readBytesAsInt(inputStream: InputStream, numberOfBytes: Int, littleEndian: Boolean): Int {
        var result = 0

        for (byte in 0 until numberOfBytes) {
            val nextByte = inputStream.read()

            if (nextByte == -1) {
                throw IOException("no more bytes")
            }
            // For bytes 0x01 then 0x02, little endian gives 0x0201 (513) and big endian gives
            // 0x0102 (258).
            result = if (littleEndian) {
                // Little endian: each byte goes above the ones read before it
                result or ((nextByte and 0xff) shl (8 * byte))
            } else {
                // Big endian: shift the bytes read so far up and append the new one
                (result shl 8) or (nextByte and 0xff)
            }
        }

        return result
    }


    /**
     * Reads the width and height that follow the 0x9D 0x01 0x2A start code.
     *
     * @return the dimensions, or null if the start code does not match.
     */
    fun readVp8Dimensions(inputStream: InputStream): Pair<Int, Int>? {
        // The three bytes checked next are compared in decimal: 157, 1 and 42 are 0x9D, 0x01 and
        // 0x2A.
        inputStream.skip(7);

        val mark1 = inputStream.read() and 0xFF
        val mark2 = inputStream.read() and 0xFF
        val mark3 = inputStream.read() and 0xFF

        if (mark1 != 157 || mark2 != 1 || mark3 != 42) {
            // byte mark is not as expected, return null
            return null;
        }
        // Each dimension is a 16-bit little-endian value: bytes 0x80, 0x02 give 640.
        val width = (inputStream.read() and 255) or ((inputStream.read() and 255) shl 8);
        val height = (inputStream.read() and 255) or ((inputStream.read() and 255) shl 8);
        return Pair(width, height);
    }

    fun readVp8lDimensions(inputStream: InputStream): Pair<Int, Int>? {
        skipHeaderBytes(inputStream);

        // Signature byte 0x2F
        val marker = inputStream.read() and 0xFF;
        if (marker != 47) {
            return null;
        }
        val bits1 = inputStream.read() and 0xFF;
        val bits2 = inputStream.read() and 0xFF;
        val bits3 = inputStream.read() and 0xFF;
        val bits4 = inputStream.read() and 0xFF;
        // Width is bits1 plus the low 6 bits of bits2, plus one. Height is the top 2 bits of
        // bits2, then bits3, then the low 4 bits of bits4, plus one. For example, bits1=0xFF,
        // bits2=0x40, bits3=0 and bits4=0 give 256 by 2.
        return Pair((bits1 or ((bits2 and 0x3F) shl 8)) + 1, (((bits4 and 0xF) shl 10) or (bits3 shl 2) or ((bits2 and 0xC0) shr 6)) + 1)
    }
    fun skipHeaderBytes(inputStream: InputStream) {
        // Reads and discards exactly four bytes, one at a time, before the signature byte.
        inputStream.read();
        inputStream.read();
        inputStream.read();
        inputStream.read();

    }
    fun readLittleEndian24(raf: InputStream): Int {
        // Little endian
        val b1 = raf.read() and 0xFF;
        val b2 = raf.read() and 0xFF;
        val b3 = raf.read() and 0xFF;
        // combines bytes into a single int
        return (b1 shl 0) and 0xFF or ((b2 shl 8) and 0xFF00) or ((b3 shl 16) and 0xFF0000);
    }
    fun onPullDistance(edgeEffect: EdgeEffect?, deltaDistance: Float, displacement: Float): Float {
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
        } else {
            // The legacy path has no distance result, so the whole delta is reported as consumed.
            EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement)
            deltaDistance
        }
    }
    public inline fun LinkedHashMap<*, *>.getMissingArguments(isArgumentMissing:(String)->Boolean):ArrayList<Any?>{
        val argumentsByName = LinkedHashMap<Any?, Any?>()
        for (entry in entries) {
            // Each value is checked before it is copied, so a failing check stops the scan before
            // later entries are read.
            ArgumentValues.check(entry.value)
            argumentsByName[entry.key] = entry.value
        }
        // Keys come back in insertion order. Each key is cast to String, so a key of any other
        // type throws ClassCastException.
        return argumentsByName.keys.filterTo(ArrayList<Any?>()) { isArgumentMissing(it as String) }
    }
    fun requireNonNull(obj: Any?) {
        if (obj == null) {
            throw NullPointerException("Argument must not be null")
        }
    }

    /**
     * Owners without a default factory get EmptyCreationExtras.INSTANCE instead of their own
     * extras.
     */
    fun getViewModelCreationExtras(owner: ViewModelStoreOwner) = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        EmptyCreationExtras.INSTANCE
    }
    /**
     * min is tested first, so with min greater than max, a value below min returns min: clamp(5,
     * 10, 0) is 10.
     */
    fun clamp(value: Int, min: Int, max: Int): Int = when {
        value < min -> min
        value > max -> max
        else -> value
    }
    fun decrementPending() {
        // The counter never drops below zero, so extra calls at zero do nothing.
        if (pendingCount > 0) pendingCount--
    }
    fun setSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
        // Passing null stores null under the same tag key.
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
    /**
     * Identity is checked first, and then a's equals. A null a with a non-null b gives false.
     */
    fun equalsSafe(a: Any?, b: Any?): Boolean = a === b || a?.let { it == b } ?: false

    @JvmField
    var defaultInstance: AlarmIdProvider? = null
    @JvmField
    var pendingCount: Int = 0;

    fun blendColors(c0: Int, ratio: Float, c1: Int): Int {
        // Alpha stays linear, while red, green and blue are converted to linear light before
        // interpolation and back to sRGB afterwards.
        val a0 = ((c0 shr 24) and 0xFF) / 255f
        val r0 = srgbToLinear(((c0 shr 16) and 0xFF) / 255f)
        val g0 = srgbToLinear(((c0 shr 8) and 0xFF) / 255f)
        val b0 = srgbToLinear((c0 and 0xFF) / 255f)

        val r1 = srgbToLinear(((c1 shr 16) and 0xFF) / 255f)
        val g1 = srgbToLinear(((c1 shr 8) and 0xFF) / 255f)
        val b1 = srgbToLinear((c1 and 0xFF) / 255f)
        val a1 = ((c1 shr 24) and 0xFF) / 255f

        // Each channel pair goes through Interpolation.lerp with the same ratio, so all four
        // channels blend in step.
        val a = Interpolation.lerp(a1, a0, ratio, a0)
        val r = Interpolation.lerp(r1, r0, ratio, r0)
        val g = Interpolation.lerp(g1, g0, ratio, g0)
        val b = Interpolation.lerp(b1, b0, ratio, b0)

        val sr = linearToSrgb(r) * 255f
        val sg = linearToSrgb(g) * 255f
        val sb = linearToSrgb(b) * 255f

        // Each channel is rounded to 0..255 and shifted into ARGB order. An alpha of 128 or more
        // sets the sign bit, which is expected for packed colors.
        return (Math.round(a * 255f) shl 24) or
                (Math.round(sr) shl 16) or
                (Math.round(sg) shl 8) or
                Math.round(sb)
    }

    fun rememberImageLoader(components: Array<LoaderComponent>, composer: Composer): ImageLoader {
        val composerImpl = composer as ComposerImpl
        // This group must be closed by the end(false) call below before returning; otherwise the
        // composer's group nesting is left unbalanced.
        composerImpl.startGroup(-312215566)
        val context = composerImpl.consume(AndroidLocals.CONTEXT) as Context
        // The keys passed to rememberSaveable are a copy of the components array, not the caller's
        // array itself.
        val keys = Arrays.copyOf(components, components.size)
        val restore = ContextCallback(context, 2)
        val loader = Saveables.rememberSaveable(
            keys,
            Savers.of(SaveStateFunction.INSTANCE, restore),
            LoaderFactory(context, 0),
            composerImpl,
            4
        ) as ImageLoader
        // The remembered loader outlives recompositions, so each component is added to it once.
        for (component in components) {
            if (component !in loader.heartBeatSender) {
                loader.heartBeatSender.add(component)
            }
        }
        composerImpl.end(false)
        return loader
    }

}
