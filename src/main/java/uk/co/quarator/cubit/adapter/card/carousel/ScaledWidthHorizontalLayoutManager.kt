/*
 * A horizontal LinearLayoutManager that gives every child it creates layout params a width equal
 * to its own width minus start and end padding, so each item fills the visible area. All three
 * params factories pass their result through applyChildWidth before returning it.
 */
package uk.co.quarator.cubit.adapter.card.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScaledWidthHorizontalLayoutManager protected constructor(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = super
            .generateDefaultLayoutParams()
            .also {
                applyChildWidth(it)
            }

    override fun generateLayoutParams(context: Context, attrs: AttributeSet) = RecyclerView.LayoutParams(context, attrs)
            .also {
                applyChildWidth(it)
            }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams) = super.generateLayoutParams(layoutParams)
            .also {
                applyChildWidth(it)
            }

    private fun applyChildWidth(layoutParams: RecyclerView.LayoutParams) {
        // The width is read when the params are created, so later resizes don't change existing
        // params; for example, width 1080 with 24 px padding on each side gives 1080 - 24 - 24 =
        // 1032, and multiplying by 1.0f leaves it unchanged.
        layoutParams.width = ((width - paddingStart - paddingEnd) * 1.0f).toInt()
    }
}
