/*
 * Maps selection keys to list positions and back, using the ids in the adapter's current list.
 */
package app.dashboard.saved

import androidx.recyclerview.selection.ItemKeyProvider as SelectionKeyProvider

class AddedItemKeyProvider(val adapter: AddedItemsAdapter) : SelectionKeyProvider<String>(SCOPE_MAPPED) {

    override fun getKey(position: Int): String {
        return adapter.currentList[position].id
    }

    override fun getPosition(id: String): Int {
        // Gives -1 when no item in the current list has that id.
        return adapter.currentList.indexOfFirst {
            it.id == id
        }
    }
}
