package app.core.util

import android.graphics.Bitmap
import android.os.Handler
import android.util.DisplayMetrics
import app.analytics2.AnalyticsHub
import layout.HandlerCallback
import service.EventListener
import uk.co.quarator.mediaselector.MediaSelectorClient
import android.view.Display
import android.view.WindowManager
import api.AuthFlowHolder
import app.factory.ComponentFactory
import artwork.ArtworkListener
import artwork.ArtworkView
import factories.RequestFactory
import imaging.ImageTransformer
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import uk.co.quarator.rubik.usecases.model.ExactWidth
import uk.co.quarator.rubik.usecases.model.ImageSizingMethod
import uk.co.quarator.rubik.usecases.model.Legacy
import uk.co.quarator.rubik.usecases.model.SpecificWidths
import uk.co.quarator.rubik.usecases.model.WidthMultipleOf

/**
 * What primary and secondary hold depends on kind. Here is the behaviour the app's start reaches:
 * kind 10, the request factory of the user-data ("newton") endpoint (base URL in primary, the
 * factory of its HTTP client in secondary), whose client signs requests in through the auth
 * toolkit; kind 13, an image URL sized for a width by the image's sizing method (the lesson
 * article's image cell); kind 12, a media selector client (the client in secondary) whose answers
 * reach their listener on a handler's thread (primary, the main looper's); kind 16, the artwork of
 * a playout window's placeholder (primary). The other behaviours (push registration, schedules, cookies, predicates
 * ...) need classes the repo lacks; they wait in VariantHolderRoles.kt, which stays out of the
 * build.
 */
class VariantHolder(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField val secondary: Any?,
) : RequestFactory, MediaSelectorClient, ArtworkListener {

    /**
     * Same fields as the primary constructor, but the parameters come in reverse order.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) : this(kind, primary, secondary)

    constructor(
        imageTransformer: ImageTransformer,
        sizingMethod: ImageSizingMethod
    ) : this(13, imageTransformer, sizingMethod)

    override fun createRequest(): AuthFlowHolder {
        return AuthFlowHolder(primary as String, (secondary as ComponentFactory).createAuthHttpClient(), 1)
    }

    fun sizeUrlForWidth(width: Int, url0: String): String {
        var url = url0
        when (val sizingMethod = (secondary as ImageSizingMethod)) {
            is ExactWidth -> {
                // Every occurrence of the token is replaced, not just the first.
                url = url.replace(
                    sizingMethod.widthToken,
                    width.toString())
            }

            is SpecificWidths -> {
                val widthToken = sizingMethod.widthToken
                val specificWidths = secondary as SpecificWidths
                val widths = specificWidths.widths
                val larger = ArrayList<Int>()
                // Picks the smallest listed width strictly above the requested one. With widths
                // [240, 480, 960], width 500 gives 960 and width 1200 falls back to the minimum,
                // 240. An empty list makes min() throw NoSuchElementException.
                for (candidate in widths) {
                    if ((candidate as Number).toInt() > width) {
                        larger.add(candidate)
                    }
                }
                val sorted = larger.sorted()
                url = url.replace(widthToken, (if (sorted.isEmpty()) {
                    specificWidths.widths.min()
                } else {
                    sorted.first()
                }).toString())
            }

            is WidthMultipleOf -> {
                val widthToken = sizingMethod.widthToken
                val widthMultipleOf = secondary as WidthMultipleOf
                // The result is always strictly above width, even on an exact multiple. With
                // multipleOf 100, width 250 gives 300 and width 300 gives 400. A multipleOf of 0
                // throws ArithmeticException.
                val multiples = width / widthMultipleOf.multipleOf + 1
                url = url.replace(widthToken, (widthMultipleOf.multipleOf * multiples).toString())
            }

            is Legacy -> {
                if (sizingMethod.expectsWidth) {
                    val transformer = primary as ImageTransformer
                    val supportedWidths = sizingMethod.supportedWidths
                    val windowManager =
                        transformer.context.getSystemService("window") as WindowManager
                    val defaultDisplay: Display = windowManager.defaultDisplay
                    val metrics = DisplayMetrics()
                    defaultDisplay.getMetrics(metrics)
                    // Any density outside these four, such as xxhdpi, xxxhdpi or tvdpi, maps to
                    // "xx".
                    val size = when (metrics.densityDpi) {
                        DisplayMetrics.DENSITY_LOW -> "l"
                        DisplayMetrics.DENSITY_MEDIUM -> "m"
                        DisplayMetrics.DENSITY_HIGH -> "h"
                        DisplayMetrics.DENSITY_XHIGH -> "x"
                        else -> "xx"
                    }
                    // The checks run in order and only the first matching placeholder is replaced.
                    // A URL holding both $recipe and {width} keeps {width} untouched.
                    if (url.length > 7 && url.contains("\$recipe")) {
                        val args = arrayOfNulls<Any>(2)
                        // Width rounded down to a multiple of 16, height at a 16:9 ratio.
                        val widthBlocks = Math.floor((width / 16).toDouble()).toInt()
                        val height = widthBlocks * 144 / 16
                        val locale = Locale.ENGLISH
                        // For example, width 1000 gives widthBlocks 62, so the recipe is 992x558
                        // (62 * 144 / 16 = 558).
                        args[0] = widthBlocks * 16
                        args[1] = height
                        val recipe = String.format(locale, "%dx%d", *Arrays.copyOf(args, 2))
                        url = url.replace("\$recipe", recipe)
                    } else if (url.length > 7 && url.contains("{width}")) {
                        url = url.replace("{width}",
                            ImageTransformer.widthFor(width, supportedWidths))
                    } else if (url.length > 4 && url.contains("%s%s")) {
                        url = url.replace(
                            "%s%s",
                            ImageTransformer.widthFor(width, supportedWidths)
                        )
                    } else if (url.length > 6 && url.contains("[size]")) {
                        url = url.replace("[size]", size)
                    }
                }

            }
        }

        return url
    }

    override fun selectMedia(request: AnalyticsHub, listener: EventListener) {
        (secondary as MediaSelectorClient).selectMedia(
            request,
            HandlerCallback(11, listener, primary as Handler)
        )
    }

    // Kind 16: the artwork a playout window's placeholder (primary) shows as its holding image.
    override fun onBitmapReady(bitmap: Bitmap?) {
        (primary as ArtworkView).setHoldingImage(bitmap)
        (primary as ArtworkView).showHoldingImage()
    }
}
