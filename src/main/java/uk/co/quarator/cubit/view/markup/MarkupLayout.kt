/*
 * A text view whose text appearance and link colour come from styled attributes, resolved from the
 * XML, then the theme's markupLayoutStyle, then R.style.MarkupLayout.
 */
package uk.co.quarator.cubit.view.markup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import app.styles.AttributeIds
import app.util.GestureMatcher
import uk.co.quarator.solmevan.R

class MarkupLayout(
    context: Context,
    attrs: AttributeSet?
) : MaterialTextView(context, attrs, R.attr.markupLayoutStyle) {

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            AttributeIds.markupLayout,
            R.attr.markupLayoutStyle,
            R.style.MarkupLayout
        )
        // Index 0 of the array is passed on together with a default text appearance style.
        GestureMatcher.applyTextAppearance(
            this,
            a,
            0,
            R.style.MarkupTextAppearance_DefaultText
        )

        // The link colour is set only when index 1 has a value; otherwise the inherited link
        // colour stays.
        if (a.hasValue(1)) {
            setLinkTextColor(a.getColor(1, Color.TRANSPARENT))
        }
        a.recycle()
    }
}
