package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ProgrammeOfStudy
import app.store.Header
import app.store.NationChoice
import app.store.Pos
import app.store.PosDisplayable

/**
 * The programme-of-study list: the nations (one chosen), key-stage headers, and programmes the user
 * ticks. editItems holds the ticked programmes; a click hands the row's entry to onItemClick, which
 * ticks a programme through setEditView.
 */
class SelectionAdapter(
    private var items: List<PosDisplayable>,
    val mode: Int,
    private val onItemClick: (PosDisplayable) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val editItems: MutableList<ProgrammeOfStudy> = ArrayList()

    /**
     * Shows a new list; the programmes it marks as selected start ticked.
     */
    fun setItems(newItems: List<PosDisplayable>) {
        items = newItems
        editItems.clear()
        for (item in newItems) {
            if (item is Pos && item.selectableProgrammeOfStudy.selected) {
                editItems.add(item.selectableProgrammeOfStudy.programmeOfStudy)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Ticks a programme, or unticks it when it was ticked. Headers are left as they are.
     */
    fun setEditView(item: PosDisplayable) {
        if (item !is Pos) return
        val programme = item.selectableProgrammeOfStudy.programmeOfStudy
        if (!editItems.remove(programme)) {
            editItems.add(programme)
        }
        notifyItemChanged(items.indexOf(item))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Header -> HEADER
        is NationChoice -> NATION
        else -> PROGRAMME
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            HEADER -> android.R.layout.simple_list_item_1
            NATION -> android.R.layout.simple_list_item_single_choice
            else -> android.R.layout.simple_list_item_multiple_choice
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Header -> (holder.itemView as TextView).text = item.title
            is NationChoice -> {
                val row = holder.itemView as CheckedTextView
                row.text = item.nation.label
                row.isChecked = item.selected
                row.setOnClickListener { onItemClick(item) }
            }
            is Pos -> {
                val row = holder.itemView as CheckedTextView
                val programme = item.selectableProgrammeOfStudy.programmeOfStudy
                row.text = programme.label
                row.isChecked = programme in editItems
                row.setOnClickListener { onItemClick(item) }
            }
        }
    }

    companion object {
        const val HEADER = 0
        const val PROGRAMME = 1
        const val NATION = 2
    }
}
