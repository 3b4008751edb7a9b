package app.dashboard.saved

import androidx.recyclerview.widget.RecyclerView
import views.AddedItemCellBinding

/**
 * Item view holder for the added items recycler view.
 * @property adapter The adapter that created this view holder.
 */
class AddedItemViewHolder(
    val adapter: AddedItemsAdapter,
    val binding: AddedItemCellBinding,
) : RecyclerView.ViewHolder(binding.root)
