/*
 * Bridges LiveData changes into TelleNiaArticleFragment's binding, casting each value to the type
 * its index expects. For item lists it asks the ContentView plugin registered for each item's
 * exact class to build an analytics cell and a metadata decoration. It then hands both to the view
 * and submits the cells to its adapter. Any exception in that path goes to the view's error
 * listener instead of propagating.
 */
package app.tellenia

import androidx.lifecycle.Observer
import android.util.Log
import app.torteza.ContentModelMapper
import uk.co.quarator.rubik.baseui.ContentView
import uk.co.quarator.rubik.usecases.model.ContentItem

// Index 0 shows the headline in the toolbar, any other index shows the content items.
class ChangeObserver<T : Any>(
    val fragment: TelleNiaArticleFragment,
    val index: Int
) : Observer<T> {
    override fun onChanged(value: T) {
        when (index) {
            0 -> {
                // binding!! throws if the fragment's view has been destroyed, since onDestroyView
                // clears binding.
                fragment.binding!!.toolbar.title = value as String
            }
            else -> {
                val items = value as List<ContentItem>
                val contentView = fragment.binding!!.rootLayout as ContentView
                try {
                    // Plugins are looked up by the item's runtime class, so subclasses of a
                    // registered class get no cell. Items without a plugin, or whose mapper
                    // returns null, are skipped.
                    val cells = items.mapNotNull { item ->
                        (contentView.plugins[item.javaClass]?.get() as ContentModelMapper?)?.toAnalyticsModel(item)
                    }
                    // Built in a separate pass, so decorations can be shorter than cells when a
                    // mapper returns a cell but no metadata.
                    val decorations = items.mapNotNull { item ->
                        (contentView.plugins[item.javaClass]?.get() as ContentModelMapper?)?.toMetadataModel(item)
                    }
                    contentView.itemsHolder.items = cells
                    contentView.itemDecoration.source = decorations
                    // A copy is submitted, so the adapter gets a different list instance from
                    // itemsHolder.items.
                    contentView.adapter.submitList(ArrayList(cells))
                } catch (e: Exception) {
                    Log.e("ChangeObserver", e.message, e)
                    // A ClassCastException from a plugin that is not a ContentModelMapper lands
                    // here too.
                    contentView.errorListener.onError(e)
                }
            }
        }
    }
}
