/*
 * Grid span lookup that gives every position a span of 12, whatever item is found there or if none
 * is.
 */
package app.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import diff.DiffItem

class ItemTypeAdapter(context: Context) : GridLayoutManager.SpanSizeLookup() {

    var items: List<DiffItem> = emptyList()
    val viewType = 12

    override fun getSpanSize(position: Int): Int {
        val item: DiffItem? = items.getOrNull(position)
        return viewType
    }
}
