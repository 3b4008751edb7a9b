package app.util

import android.content.res.TypedArray
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Text-appearance help of the article's cell layouts. */
object GestureMatcher {

    /**
     * Gives [view] the text appearance that [attrs] holds at [index], or [defaultStyle] when the
     * style sets none.
     */
    @JvmStatic
    fun applyTextAppearance(view: TextView, attrs: TypedArray, index: Int, defaultStyle: Int) {
        TextViewCompat.setTextAppearance(view, attrs.getResourceId(index, defaultStyle))
    }
}
