package app.dashboard.saved

import i4.q_2

class AddedItemKeyProvider(val adapter: AddedItemsAdapter) : q_2<String>(0) {

    override fun a(position: Int): String {
        return adapter.currentList[position].id
    }

    /**
     * Returns -1 when no current item has this id.
     */
    override fun b(id: String): Int {
        return adapter.currentList.indexOfFirst {
            it.id == id
        }
    }
}
