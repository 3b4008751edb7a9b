/*
 * RecyclerView holder built over a binding's root; subclasses fill their views in bind().
 */
package app.deck

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder(val binding: ViewBinding): RecyclerView.ViewHolder(binding.root) {
    abstract fun bind()
}
