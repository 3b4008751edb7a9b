/*
 * Passes a result to a downstream observer, then acts on the wrapped view holder by variant: 0
 * toggles a LayoutViewHolder caption, 1 calls onItemClicked on an ActionDispatcher's view. Any
 * other variant forwards an intent built from a ClickableText by a MarkupViewHolder's factory.
 */
package app.ui

import actions.ActionDispatcher
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ResultListener
import app.markup.ClickableText
import app.markup.MarkupViewHolder
import app.reactive.Observer

class ForwardingConsumer(
    val target: RecyclerView.ViewHolder, // outer view holder
    val consumer: Observer,              // downstream observer
    val variant: Int
) : ResultListener {

    override fun onResult(result: Any?) {
        when (variant) {
            0 -> {
                consumer.onNext(result)
                (target as LayoutViewHolder).layout.toggleCaption()
                // Returning keeps variants 0 and 1 out of the ClickableText path below.
                return
            }
            1 -> {
                consumer.onNext(result)
                (target as ActionDispatcher).view.onItemClicked()
                return
            }
        }
        val clickableText = result as ClickableText
        val holder = target as MarkupViewHolder
        val intentFactory = holder.intentFactory
        val intent = intentFactory.invoke(clickableText)
        consumer.onNext(intent)
    }
}
