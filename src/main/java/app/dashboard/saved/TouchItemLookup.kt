/*
 * Finds the row under a touch and wraps its view holder as selection item details. Kind 0 accepts
 * only saved-item rows, and any other kind accepts only ExamItemViewHolder rows; a touch over
 * empty space or over another holder type gives null.
 */
package app.dashboard.saved

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.deck.ExamItemViewHolder
import androidx.recyclerview.selection.ItemDetailsLookup

class TouchItemLookup<K>(val recyclerView: RecyclerView, val kind: Int) : ItemDetailsLookup<K>() {
    @Suppress("UNCHECKED_CAST")
    override fun getItemDetails(motionEvent: MotionEvent): ItemDetails<K>? {
        val childView = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
        return when (kind) {
            0 -> {
                // The holder and kind are handed to ItemKeyProvider, whose result is cast to
                // ItemDetails<K> unchecked.
                childView?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    when (childViewHolder) {
                        is AddedItemViewHolder -> ItemKeyProvider(childViewHolder, 0) as ItemDetails<K>
                        else -> null
                    }
                }
            }
            else -> {
                childView?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    when (childViewHolder) {
                        is ExamItemViewHolder -> ItemKeyProvider(childViewHolder, 1) as ItemDetails<K>
                        else -> null
                    }
                }
            }
        }
    }
}
