package app.placeholder

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat

/**
 * The placeholder an image shows while it and its thumbnail ([thumbnailUrl]) load: a drawable of
 * the colour [colorRes], made when first asked for.
 */
class ThumbnailPlaceholder(context: Context, colorRes: Int, val thumbnailUrl: String?) {
    val colorDrawable: Lazy<ColorDrawable> = lazy { ColorDrawable(ContextCompat.getColor(context, colorRes)) }
}
