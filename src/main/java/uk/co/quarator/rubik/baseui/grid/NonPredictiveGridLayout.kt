package uk.co.quarator.rubik.baseui.grid

import androidx.recyclerview.widget.GridLayoutManager

class NonPredictiveGridLayout(spanCount: Int) : GridLayoutManager(spanCount) {
    /**
     * Turning off predictive item animations means RecyclerView skips the pre-layout pass for item
     * changes.
     */
    override fun supportsPredictiveItemAnimations() = false
}
