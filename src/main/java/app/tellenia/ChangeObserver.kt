package app.tellenia

import androidx.lifecycle.Observer
import app.logging.Logger
import uk.co.quarator.rubik.baseui.ContentView
import uk.co.quarator.rubik.usecases.model.ContentItem

// Index 0 shows the headline in the toolbar, any other index shows the content items.
class ChangeObserver<T : Any>(
    val fragment: TelleNiaArticleFragment,
    val index: Int
) : Observer<T> {
    /**
     * The index must match the LiveData's value type, or the casts below throw ClassCastException.
     */
    override fun onChanged(value: T) {
        when (index) {
            0 -> {
                fragment.binding!!.toolbar.title = value as String
            }
            else -> {
                val items = value as List<ContentItem>
                val contentView = fragment.binding!!.rootLayout as ContentView
                try {
                    // Plugins are looked up by exact class. Items with no registered plugin are
                    // dropped from both lists.
                    val cells = items.mapNotNull { item ->
                        contentView.plugins[item.javaClass]?.get()?.toCell(item)
                    }
                    val decorations = items.mapNotNull { item ->
                        contentView.plugins[item.javaClass]?.get()?.toDecoration(item)
                    }
                    // The holder and the adapter receive the same cell list.
                    contentView.itemsHolder.items = cells
                    contentView.itemDecoration.decorations = decorations
                    contentView.adapter.setItems(cells)
                } catch (e: Exception) {
                    Logger.e(e.message)
                    contentView.errorListener.onError(e)
                }
            }
        }
    }
}
