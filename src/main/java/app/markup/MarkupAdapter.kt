/*
 * Adapter delegate for list cells whose DiffItem is a MarkupCellViewModel: it inflates a TextView
 * into a MarkupViewHolder, turns the item's text into a CharSequence and has the holder wire its
 * links to the event subject. Plain text is used as is, while a node is built into text with one
 * TextBuilderState kept for the delegate's life. Attaching a holder posts a CallbackRunnable to
 * its view, and recycling clears the holder's disposables.
 */
package app.markup

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import io.reactivex.subjects.PublishSubject
import app.markup2.MarkupCellViewModel
import app.markup2.Plain as PlainTextViewModel
import app.markup2.Candy as XmlNodeViewModel
import app.markuptext.buildText
import app.media4.CallbackRunnable
import io.reactivex.Observer
import app.textbuilder.TextBuilderState
import uk.co.quarator.solmevan.R
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate as a_2

class MarkupAdapter(
    intents: PublishSubject<Any>,
    private val payloadToIntent: (Any) -> Any?
) : a_2<MarkupCellViewModel, DiffItem, MarkupViewHolder>() {

    /**
     * Kept only as an Observer, so this class can push events into the subject but not subscribe
     * to it.
     */
    private val intents: Observer<Any> = intents

    private val viewPool = TextBuilderState()

    override fun isForViewType(
        item: DiffItem,
        items: MutableList<DiffItem>,
        position: Int): Boolean = item is MarkupCellViewModel

    override fun onCreateViewHolder(parent: ViewGroup): MarkupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cubit_markup_layout,
            parent, false) as TextView
        return MarkupViewHolder(view, payloadToIntent)
    }

    override fun onBindViewHolder(
        item: MarkupCellViewModel,
        viewHolder: MarkupViewHolder,
        payloads: MutableList<Any>) {
        val content = item.text
        val context = viewHolder.layout.context
        val text = when (content) {
            is PlainTextViewModel -> content.text
            is XmlNodeViewModel -> {
                // RTL locale flag is read but not used
                context.resources.getString(R.string.use_rtl_locale).toBoolean()
                content.xmlNode.buildText(context, viewPool)
            }
        }
        val markupViewHolder = viewHolder.apply {
            setMarkupText(text, intents)
        }

        // Both branches set the background because holders are reused; without the null branch an
        // underline from an earlier item would stay on the next one.
        if (item.includesBreak) {
            markupViewHolder.layout.setBackgroundResource(R.drawable.cubit_underline)
        } else {
            markupViewHolder.layout.background = null
        }
    }

    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is MarkupViewHolder) {
            // Posting runs the callback on a later turn of the view's message queue, after the
            // current attach work.
            viewHolder.layout.post(CallbackRunnable(viewHolder, 6))
        }
    }

    /**
     * Disposes whatever the holder's bag holds and leaves the bag usable for the next bind.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? MarkupViewHolder)?.styling?.clear()
    }
}
