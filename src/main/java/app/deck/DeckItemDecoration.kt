package app.deck

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the content-container grid: each deck or study-guide block is inset by 8dp; headers
 * (view type 1) sit flush.
 */
class DeckItemDecoration(val fragment: ContentContainerFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || parent.adapter?.getItemViewType(position) == 1) {
            return
        }
        val inset = (8 * view.resources.displayMetrics.density).toInt()
        outRect.set(inset, inset, inset, inset)
    }
}
