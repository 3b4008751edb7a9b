/*
 * Supplies a grid layout manager that turns off predictive item animations, otherwise unchanged.
 */
package uk.co.quarator.rubik.baseui.grid

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonPredictiveGridLayout(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun supportsPredictiveItemAnimations() = false
}
