package imaging

import android.content.Context

/**
 * The lesson article's image sizing help: the context whose display the legacy sizing reads, and
 * the width a legacy image URL asks for.
 */
class ImageTransformer(val context: Context) {

    companion object {
        /**
         * The smallest supported width at or above [width], the largest one when [width] is above
         * them all, and [width] itself when the image names no supported widths.
         */
        @JvmStatic
        fun widthFor(width: Int, supportedWidths: List<Int>?): String =
            if (supportedWidths.isNullOrEmpty()) {
                width.toString()
            } else {
                (supportedWidths.filter { it >= width }.minOrNull() ?: supportedWidths.max()).toString()
            }
    }
}
