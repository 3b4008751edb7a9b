/*
 * Maps a Table content item to a TableCell list item (toAnalyticsModel) and supplies the delegate
 * that draws it (toPlaybackModel), bound to the subject that link taps go to. The delegate claims
 * only TableCell items, makes one TableLayout per holder and refills it on every bind.
 */
package app.table

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.compat.AppUtils
import app.intent.Idle
import app.intent.Status
import app.intent.StatusBase
import app.markuptext.LinkText
import app.markuptext.buildText
import app.textbuilder.TextBuilderState
import app.torteza.ContentModelMapper
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import diff.DiffItem
import io.reactivex.subjects.PublishSubject
import uk.co.quarator.rubik.usecases.model.ContentItem
import uk.co.quarator.solmevan.tellenia.custom.table.Table

/**
 * The cell plugin of a lesson article's tables: a table is shown row by row, each of its cells'
 * markup as the markup cell shows it, and a tapped link's address goes to the cells' event
 * subject.
 */
class TablePlugin : ContentModelMapper {

    /** The cell of one table. */
    data class TableCell(val table: Table) : StatusBase()

    class TableViewHolder(val layout: TableLayout) : RecyclerView.ViewHolder(layout)

    class TableDelegate(private val events: PublishSubject<Any>) :
        AbsListItemAdapterDelegate<TableCell, DiffItem, TableViewHolder>() {

        /**
         * One state serves every cell this delegate builds, as each buildText walk leaves it empty
         * again.
         */
        private val state = TextBuilderState()

        override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int) = item is TableCell

        override fun onCreateViewHolder(parent: ViewGroup): TableViewHolder {
            val layout = TableLayout(parent.context)
            layout.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Stretching all columns shares the row width among the cells instead of sizing each
            // to its text.
            layout.isStretchAllColumns = true
            return TableViewHolder(layout)
        }

        override fun onBindViewHolder(item: TableCell, holder: TableViewHolder, payloads: MutableList<Any>) {
            val layout = holder.layout
            // Holders are recycled, so rows of a previously bound table are removed before this
            // table's rows are added.
            layout.removeAllViews()
            // 8 dp in pixels, truncated: density 2.75 gives 22.
            val padding = (8 * layout.resources.displayMetrics.density).toInt()
            for (row in item.table.rows) {
                val tableRow = TableRow(layout.context)
                for (cell in row.cells) {
                    // Each LinkText span in the built text publishes its URL on the subject when
                    // tapped; text that is not Spanned gets no link callbacks.
                    val text = AppUtils.parseXml(cell.text).buildText(layout.context, state)
                    (text as? Spanned)?.getSpans(0, text.length, LinkText::class.java)?.forEach { link ->
                        link.onLink = { url -> events.onNext(url) }
                    }
                    tableRow.addView(TextView(layout.context).also {
                        it.text = text
                        // Without this movement method the link spans would not react to taps.
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.setPadding(padding, padding, padding, padding)
                    })
                }
                layout.addView(tableRow)
            }
        }
    }

    /**
     * Any item that is not a Table throws ClassCastException here.
     */
    override fun toAnalyticsModel(item: ContentItem): DiffItem = TableCell(item as Table)

    override fun toPlaybackModel(subject: PublishSubject<Any>): AdapterDelegate<List<DiffItem>> =
        TableDelegate(subject)

    override fun toMetadataModel(item: ContentItem): Status = Idle.INSTANCE
}
