/*
 * Holder over a ContainerViewHolder2 binding's root that keeps its adapter and exposes the title
 * view as label; toString appends the label text.
 */
package app.deck

import androidx.recyclerview.widget.RecyclerView
import app.lists.MultiViewAdapter
import views.ContainerViewHolder2

/**
 * [RecyclerView.ViewHolder] for grid items; shows the item's [label].
 */
class LabelViewHolder(val adapter: MultiViewAdapter, val binding: ContainerViewHolder2): RecyclerView.ViewHolder(binding.root) {
    val label = binding.titleView

    override fun toString(): String {
        return super.toString() + " '" + label.text + "'"
    }
}
