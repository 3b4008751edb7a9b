/*
 * Provides a FrameLayout that inflates the social embed loading layout into itself when it is
 * constructed.
 */
package uk.co.quarator.rubik.plugin.cell.socialembed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import uk.co.quarator.solmevan.R

class EmbeddedHtmlLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    init {
        // This is the root, so the inflated views attach as direct children.
        LayoutInflater.from(context).inflate(R.layout.view_socialembed_loading_view, this)
    }
}
