package uk.co.quarator.rubik.plugin.cell.card.carousel.util

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal [LinearLayoutManager] that sets the width of every child's layout params from
 * its own width minus its horizontal padding.
 */
class ScaledWidthHorizontalLayoutManager protected constructor(context: Context) :
    LinearLayoutManager(
        context, RecyclerView.HORIZONTAL, false
    ) {

    /**
     * Every way RecyclerView creates child params goes through applyScaledWidth, so no child keeps
     * its own width.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val defaultLayoutParams = super.generateDefaultLayoutParams()
        defaultLayoutParams.applyScaledWidth()
        return defaultLayoutParams
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        // XML attributes are read here, then the width set from them is overwritten.
        val customParams = RecyclerView.LayoutParams(
            c,
            attrs
        )
        customParams.applyScaledWidth()
        return customParams
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        layoutParams.applyScaledWidth()
        return layoutParams
    }

    fun RecyclerView.LayoutParams.applyScaledWidth() {
        // LayoutParams has no padding, so these resolve to the layout manager's padding; its width
        // is named by its class, as the params' own width would be taken first.
        val paddingHorizontal = paddingStart + paddingEnd
        this.width = ((this@ScaledWidthHorizontalLayoutManager.width - paddingHorizontal) * 1.0f).toInt()
    }
}
