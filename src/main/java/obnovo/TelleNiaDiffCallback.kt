/*
 * Tells DiffUtil how an old list and a new list relate, so a RecyclerView updates only the rows
 * that changed. Kind 1 also hands the new item to the adapter as a change payload; every other
 * kind gives none.
 */
package obnovo

import androidx.recyclerview.widget.DiffUtil
import diff.DiffItem

/**
 * Kind 0 compares list entries by equality; any other kind compares [DiffItem] entries.
 */
class TelleNiaDiffCallback(
    private val oldList: List<*>,
    private val newList: List<*>,
    private val kind: Int
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        when (kind) {
            0 -> oldList[oldItemPosition] == newList[newItemPosition]
            else -> {
                // Lookups use getOrNull, so a position outside either list or a null entry counts
                // as different. Identity here is the runtime class only: old [A(x)] and new [A(z)]
                // are the same item, and areContentsTheSame then compares x with z.
                val oldItem = oldList.getOrNull(oldItemPosition) as DiffItem?
                var same = false
                if (oldItem != null) {
                    val newItem = newList.getOrNull(newItemPosition) as DiffItem?
                    if (newItem != null) {
                        same = oldItem::class == newItem::class
                    }
                }
                same
            }
        }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        when (kind) {
            0 -> oldList[oldItemPosition] == newList[newItemPosition]
            else -> {
                val oldItem = oldList.getOrNull(oldItemPosition) as DiffItem?
                var same = false
                if (oldItem != null) {
                    val newItem = newList.getOrNull(newItemPosition) as DiffItem?
                    if (newItem != null) {
                        same = oldItem == newItem
                    }
                }
                same
            }
        }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return when (kind) {
            1 -> newList.getOrNull(newItemPosition) as DiffItem?
            else -> null
        }
    }
}
