package app.deck

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.quarator.solmevan.R

/**
 * Column spans of the content-container grid: a header (view type 1) takes the whole row, a deck
 * or study-guide block one column.
 */
class ContentSpanSizeLookup(val fragment: ContentContainerFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val list = fragment.view?.findViewById<RecyclerView>(R.id.content_container_list) ?: return 1
        return if (list.adapter?.getItemViewType(position) == 1) (list.layoutManager as GridLayoutManager).spanCount else 1
    }
}
