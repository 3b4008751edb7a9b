package fonts

import android.content.Context
import android.graphics.Typeface

/**
 * The typeface a tab title asks for by its font file's name ("..._bd.ttf" bold, any other regular).
 * The app bundles no font files of its own, so it is the platform's sans-serif face in that weight.
 */
object AssetTypeface {
    @JvmStatic
    fun get(context: Context?, fileName: String): Typeface =
        Typeface.create(Typeface.SANS_SERIF, if (fileName.endsWith("_bd.ttf")) Typeface.BOLD else Typeface.NORMAL)
}
