package app.deck

import androidx.recyclerview.widget.RecyclerView
import binding.ItemBinding

/**
 * Subclasses draw their row in bind(). The adapter passes them neither a position nor an item.
 */
abstract class BaseViewHolder(val binding: ItemBinding): RecyclerView.ViewHolder(binding.root) {
    abstract fun bind()
}
