package fonts

import android.content.res.Resources
import android.graphics.Typeface

/**
 * The text face of the sign-in screens: the platform's medium sans-serif face (the app bundles no
 * font files of its own).
 */
object FontLoader {
    @JvmStatic
    fun load(resources: Resources): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
