package app.list

import android.content.Context
import androidx.recyclerview.widget.g0
import app.listitem.DiffItem

class ItemTypeAdapter(context: Context) : g0() {

    val items: List<DiffItem> = emptyList()
    val viewType = 12

    /**
     * Every position gets view type 12. getOrNull stops positions past the end from throwing.
     */
    override fun c(position: Int): Int {
        val item: DiffItem? = items.getOrNull(position)
        return viewType
    }
}
