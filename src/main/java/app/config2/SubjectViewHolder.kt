/*
 * A base row holder that keeps its view binding so each subclass's bind can reach its views.
 */
package app.config2

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class SubjectViewHolder(val binding: ViewBinding): RecyclerView.ViewHolder(binding.root) {
    abstract fun bind()
}
