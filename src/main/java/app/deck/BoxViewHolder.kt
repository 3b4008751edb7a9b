/*
 * Holder over a SubjectViewHolder's container that keeps its adapter, exposes the title view as
 * label and appends the label text to toString.
 */
package app.deck

import androidx.recyclerview.widget.RecyclerView
import app.lists.MultiViewAdapter
import views.SubjectViewHolder

class BoxViewHolder(val adapter: MultiViewAdapter, val binding: SubjectViewHolder): RecyclerView.ViewHolder(binding.container){
    val label = binding.titleView

    override fun toString(): String {
        return super.toString() + " '" + label.text + "'"
    }

}
