package app.dashboard.saved

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.deck.ExamItemViewHolder
import app.font.FontUtils

/**
 * With kind 0, only saved-item rows resolve; with any other kind, only exam rows resolve. All
 * other touches give null.
 */
class TouchItemLookup(val recyclerView: RecyclerView, val kind: Int) : FontUtils() {
    override fun findTouchPoint(motionEvent: MotionEvent): HolderItemDetails? {
        // Null when the touch falls outside any row.
        val childView = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
        return when (kind) {
            0 -> {
                childView?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    when (childViewHolder) {
                        is AddedItemViewHolder -> HolderItemDetails(childViewHolder, 0)
                        else -> null
                    }
                }
            }

            else -> {
                childView?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    when (childViewHolder) {
                        is ExamItemViewHolder -> HolderItemDetails(childViewHolder, 1)
                        else -> null
                    }
                }
            }
        }
    }
}
