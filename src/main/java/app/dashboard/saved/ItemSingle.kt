package app.dashboard.saved

import androidx.recyclerview.widget.DiffUtil
import app.model2.YourContent

/**
 * Compares the Saved tab's rows: the same saved item by id, the same content when every field
 * matches.
 */
class ItemSingle(val kind: Int) : DiffUtil.ItemCallback<YourContent>() {
    override fun areItemsTheSame(oldItem: YourContent, newItem: YourContent): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: YourContent, newItem: YourContent): Boolean = oldItem == newItem
}
