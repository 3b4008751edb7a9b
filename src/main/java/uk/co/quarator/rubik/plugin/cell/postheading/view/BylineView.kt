/*
 * Provides a ConstraintLayout that inflates the byline layout into itself when it is constructed.
 */
package uk.co.quarator.rubik.plugin.cell.postheading.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import uk.co.quarator.solmevan.R

class BylineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    init {
        // Passing this as root attaches the inflated views directly as children.
        View.inflate(context, R.layout.view_byline, this)
    }
}
