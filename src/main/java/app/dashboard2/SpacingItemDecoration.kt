/*
 * Gives every RecyclerView item the same pixel inset on the sides chosen by kind. Adjacent items
 * each get their own inset, so the gap between two items is twice the spacing; for example, 8
 * gives 16.
 */
package app.dashboard2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Kind 0 spaces items only horizontally; any other kind pads every side.
 */
class SpacingItemDecoration(private val spacing: Int, private val kind: Int) : RecyclerView.ItemDecoration() {

    /**
     * Sides left unset keep the zero that RecyclerView puts in rect before calling this.
     */
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when(kind){
            0 -> {
                rect.left = spacing
                rect.right = spacing
            }
            else -> {
                rect.left = spacing
                rect.right = spacing
                rect.top = spacing
                rect.bottom = spacing
            }
        }

    }
}
