package app.font

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import app.auth2.AuthFlowCallbacks
import app.compat.CompatUtils
import app.dashboard.saved.ItemKeyProvider
import app.functions.AssetFontLoader
import app.functions.FontStyleFlags
import app.functions.FontSynthesis
import app.functions.FontVariationSettings
import app.functions.FontWeight
import app.functions.Font
import app.functions.ObserverAdapter
import app.functions.PaintHolder
import app.functions.PaintVariations
import app.functions.ResourceFont
import app.functions.SwitchLambda
import app.functions.TypefaceApi26
import app.functions.TypefaceApi28
import app.functions.WeightAdjustment
import app.holder.SharedHelper
import app.receiver.BaseActivity2
import auth.toolkit.PromptResponse
import components.ProgrammeAdapter
import res.ResourceCache
import signin.AuthWebViewClient
import signin.CommonAvReporting
import signin.FallbackSignInViewModel
import text.TextJoiner

abstract class FontUtils : ProgrammeAdapter {

    companion object {
        @Volatile
        @JvmField
        var initialized: Boolean = false

        /**
         * Cleared once `suppressLayout` turns out to be missing on a pre-29 platform.
         */
        @JvmField
        var suppressLayoutSupported: Boolean = true
        /**
         * Must be assigned before obtainViewModel runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var url: String
        @JvmField
        var enabled: Boolean = true
        @JvmField
        var config: AuthFlowCallbacks? = null
        @JvmField
        var store: AuthWebViewClient? = null
        @JvmField
        var secure: Boolean = false
        @JvmField
        var settings: PromptResponse? = null

        /**
         * Creates a ResourceFont from the provided font resource id and weight, with default style,
         * empty variation settings and default loading strategy.
         *
         * @param resId The font resource identifier.
         * @param weight The font weight to apply.
         * @return A ResourceFont configured with the given resource id and weight.
         */
        @JvmStatic
        fun createFont(resId: Int, weight: FontWeight): ResourceFont {
            return ResourceFont(resId, weight, 0, FontVariationSettings(), 0)
        }

        /**
         * Loads a typeface for the given resource font.
         *
         * Prefers API-26+ native typeface loading when available; otherwise loads from the provided Context using
         * the font's resource id.
         *
         * @param font The resource-backed font to load.
         * @return The loaded [Typeface].
         */
        @JvmStatic
        fun loadTypeface(context: Context, font: ResourceFont): Typeface {
            return if (android.os.Build.VERSION.SDK_INT >= 26) {
                TypefaceApi26.loadTypeface(context, font)
            } else {
                // Below API 26 a null result from the cache throws NullPointerException here
                // instead of being returned.
                ResourceCache.getFont(context, font.resId)!!
            }
        }

        /**
         * Checks if the given index is in the range `[0..size)`
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // The upper bound is exclusive: with size 3 only 0, 1 and 2 pass.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(TextJoiner.join("index: ", index, ", size: ", size))
            }
        }

        /**
         * Checks if the given index is in the range `[0..size]`
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // The upper bound is inclusive, so index == size passes, which allows a position just
            // past the last element (size 3 accepts 0..3).
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(TextJoiner.join("index: ", index, ", size: ", size))
            }
        }

        /**
         * Checks if the given `toIndex` is in the range of `fromIndex..size` and throws an appropriate exception if this is not the case.
         */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so (-1, -5, 10) reports IndexOutOfBoundsException
            // while (5, 2, 10) reports IllegalArgumentException. Equal indices pass as an empty
            // range.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: " +
                        fromIndex +
                        ", toIndex: " +
                        toIndex +
                        ", size: " +
                        size
                )
            }
            if (fromIndex > toIndex) throw IllegalArgumentException(
                TextJoiner.join(
                    "fromIndex: ",
                    fromIndex,
                    " > toIndex: ",
                    toIndex
                )
            )
        }

        /**
         * Create an instance of [app.functions.ObserverAdapter] configured with an [app.functions.AssetFontLoader] for the given [context] and a [app.functions.WeightAdjustment] derived from the device's font weight adjustment (0 if unavailable).
         *
         * @param context The Android [Context] used to create the asset font loader and to read device configuration.
         * @return A configured [app.functions.ObserverAdapter] instance which can be used to load application fonts.
         */
        @JvmStatic
        fun createFontClient(context: Context): ObserverAdapter {
            val assetManager = AssetFontLoader(context)
            val fontWeightAdjustment = if (android.os.Build.VERSION.SDK_INT >= 31) {
                context.resources.configuration.fontWeightAdjustment
            } else {
                0
            }
            val client = ObserverAdapter(assetManager, WeightAdjustment(fontWeightAdjustment))
            return client
        }

        /**
         * Map a font weight and style to the corresponding android.graphics.Typeface style constant.
         *
         * @param fontWeight The font weight; weights at or above [FontWeight.BOLD_THRESHOLD] are treated as bold.
         * @param style The font style; treated as italic when it matches style value 1.
         * @return One of {@code Typeface.NORMAL}, {@code Typeface.BOLD}, {@code Typeface.ITALIC}, or {@code Typeface.BOLD_ITALIC} representing the computed style.
         */
        @JvmStatic
        fun toFontStyle(fontWeight: FontWeight, style: Int): Int {
            // Only bit 1 of style decides italic; other style bits do not affect the result.
            val bold = fontWeight >= FontWeight.BOLD_THRESHOLD
            val italic = FontStyleFlags.has(style, 1)
            // The combined case is tested first so a bold italic request is not reduced to bold
            // alone.
            return if (bold && italic) {
                Typeface.BOLD_ITALIC
            } else if (bold) {
                Typeface.BOLD
            } else if (italic) {
                Typeface.ITALIC
            } else {
                Typeface.NORMAL
            }
        }

        /**
         * Obtain or create the [FallbackSignInViewModel] bound to the given activity, using a factory built
         * from the shared static configuration.
         *
         * @param activity The BaseActivity2 instance used as the owner/holder for the view model.
         * @return The view model associated with the activity.
         */
        @JvmStatic
        fun obtainViewModel(activity: BaseActivity2): ViewModel {
            // The shared companion fields are read at call time, so later changes to them apply to
            // the next call.
            val viewModel = CommonAvReporting(
                enabled,
                config,
                url,
                store,
                secure,
                settings
            )
            return SharedHelper(activity, viewModel).getOrCreateViewModel(
                FallbackSignInViewModel::class.java
            )
        }

        /**
         * Applies font variation settings to the given typeface using the thread-local paint.
         *
         * If the provided typeface is null, returns null. If the variation settings contain no axes, returns the
         * original [baseTypeface]. On platforms below API 26, returns the original [baseTypeface].
         *
         * @param baseTypeface Base typeface to modify, or null.
         * @param variationSettings Font variation settings to apply.
         * @param context Context used to obtain display density for variation encoding.
         * @return A Typeface with variations applied, or the original [baseTypeface] if no changes were made or not supported.
         */
        @JvmStatic
        fun applyVariationSettings(
            baseTypeface: Typeface?,
            variationSettings: FontVariationSettings,
            context: Context
        ): Typeface? {
            // The version check comes first, so below API 26 even the null and empty-axes checks
            // are skipped.
            if (android.os.Build.VERSION.SDK_INT < 26) {
                return baseTypeface
            }
            val paint = PaintHolder.threadLocal
            if (baseTypeface == null) {
                return null
            }
            // Check if there are any axes to apply
            if (variationSettings.axes.isEmpty()) {
                return baseTypeface
            }
            // Get or create thread-local Paint
            val p = paint.get() ?: Paint().also { paint.set(it) }
            // Variations apply to the paint's current typeface, so it must be set before
            // PaintVariations.apply and read back afterwards.
            p.typeface = baseTypeface
            val family = CompatUtils.getDisplayDensity(context)
            PaintVariations.apply(
                p,
                variationSettings.axes.joinToString(transform = SwitchLambda(family, 0))
            )
            return p.typeface
        }

        /**
         * Apply or toggle suppression of layout requests on a ViewGroup.
         *
         * Uses the framework `suppressLayout` API on platforms that support it; below API 29 it
         * tries the same call and records when it is missing to disable further attempts.
         *
         * @param group The ViewGroup whose layout is suppressed or re-enabled.
         * @param on `true` to suppress layout, `false` to re-enable layout and run it if needed.
         */
        @JvmStatic
        fun setSuppressLayout(group: ViewGroup, on: Boolean) {
            // From API 29 the method is always present; earlier platforms may lack it.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                group.suppressLayout(on)
            } else if (suppressLayoutSupported) {
                try {
                    group.suppressLayout(on)
                } catch (_: NoSuchMethodError) {
                    // Never set back to true here, so after one NoSuchMethodError every later
                    // pre-29 call is a no-op.
                    suppressLayoutSupported = false
                }
            }
        }

        /**
         * Applies font synthesis (fake bold / fake oblique) to the given platform typeface when required and returns the styled typeface. If [typeface] is not a platform `Typeface` or no synthesis is needed, the original value is returned.
         *
         * @param synthesis Synthesis mode value; 1 allows both steps, 2 allows weight only, 3 allows style only.
         * @param typeface The platform `Typeface` to evaluate and possibly transform.
         * @param font The ResourceFont used to determine the font's native weight/style for synthesis decisions.
         * @param requestedWeight The requested FontWeight for the output.
         * @param style The requested font style value.
         * @return The resulting typeface, either a newly created typeface with synthesized attributes (API 28+ uses [TypefaceApi28]; older APIs use `Typeface.create`), or the original typeface when no synthesis was required.
         */
        @JvmStatic
        fun synthesizeFont(
            synthesis: Int,
            typeface: Any,
            font: Font,
            requestedWeight: FontWeight,
            style: Int
        ): Any {
            // Non-platform values pass through untouched, so callers may hand in any typeface
            // representation.
            if (typeface !is Typeface) {
                return typeface
            }
            // Weight is only synthesized upward: the request must be at or above the bold
            // threshold while the font is below it. Modes 1 and 2 allow it. When allowed, font
            // must be a ResourceFont or the cast throws ClassCastException.
            val shouldSynthesizeWeight =
                (FontSynthesis.has(synthesis, 1) || FontSynthesis.has(synthesis, 2)) &&
                        (font as ResourceFont).weight != requestedWeight &&
                        requestedWeight >= FontWeight.BOLD_THRESHOLD && font.weight < FontWeight.BOLD_THRESHOLD

            // Modes 1 and 3 allow style synthesis, which is needed when the requested style lacks
            // the font's own style flags.
            val shouldSynthesizeStyle =
                (FontSynthesis.has(synthesis, 1) || FontSynthesis.has(synthesis, 3)) &&
                        !FontStyleFlags.has(style, (font as ResourceFont).style)

            if (!shouldSynthesizeStyle && !shouldSynthesizeWeight) {
                return typeface
            }
            // Before API 28 only the four style constants are available, so an exact target weight
            // cannot be requested.
            return if (Build.VERSION.SDK_INT < 28) {
                // Style synthesis toward a non-italic request adds no flag, because
                // Typeface.create can only add italic, not remove it.
                val synthesizeItalic = shouldSynthesizeStyle && FontStyleFlags.has(style, 1)
                val styleFlags = when {
                    synthesizeItalic && shouldSynthesizeWeight -> Typeface.BOLD_ITALIC
                    shouldSynthesizeWeight -> Typeface.BOLD
                    synthesizeItalic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
                Typeface.create(typeface, styleFlags)
            } else {
                // Use API 28+ APIs
                val targetWeight = if (shouldSynthesizeWeight) {
                    requestedWeight.value
                } else {
                    (font as ResourceFont).weight.value
                }
                val targetItalic = if (shouldSynthesizeStyle) {
                    FontStyleFlags.has(style, 1)
                } else {
                    FontStyleFlags.has((font as ResourceFont).style, 1)
                }
                TypefaceApi28.create(typeface, targetWeight, targetItalic)
            }
        }
    }

    override fun <T> getInstance(type: Class<T>): T? {
        val provider = findProvider(type) ?: return null
        return provider.get()
    }

    override fun <T> getInstances(type: Class<T>): Set<T> {
        val emitter = provider(type)
        return emitter.get()
    }

    /**
     * Returns the touch point for the given event, or null if there is none.
     */
    abstract fun findTouchPoint(event: MotionEvent): ItemKeyProvider?

    fun hasTouchPoint(event: MotionEvent): Boolean {
        // True only when the first lookup has a kind other than -1 and a second lookup of the same
        // event has a non-null holder.
        val point = findTouchPoint(event)
        if (point != null && point.kind != -1) {
            val current = findTouchPoint(event)
            if (current != null && current.holder != null) {
                return true
            }
        }
        return false
    }

}
