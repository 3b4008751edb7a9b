package app.deck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.exam.Exam
import uk.co.quarator.solmevan.R
import views.SubjectViewHolder

/**
 * The constructor picks the mode. Mode 0 lists selectable Exam items. Mode 1, a daily lesson index
 * of headers and lessons, is set aside in ExamListAdapterRoles.kt.
 */
class ExamListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var items: List<Any>
    private val mode: Int

    /**
     * In mode 0 this is read as a SelectionTracker<Long>; it is null until set from outside. In
     * mode 1 it is the FilterSelection passed in.
     */
    var listener: Any? = null
    constructor(mValues: List<Any>):   super() {
        mode = 0
        this.items = mValues
        // Only mode 0 has stable ids, equal to positions, matching the position keys looked up in
        // the selection during binding.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Mode 0 ignores viewType.
        val viewHolder = SubjectViewHolder.inflateSelectableItem(LayoutInflater.from(parent.context),parent)
        return ExamItemViewHolder(this, viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(mode){
            0->{
                val thisHolder = holder as ExamItemViewHolder
                val adapter = thisHolder.adapter
                // The holder's adapter is this adapter, so this reads its own items; each must be
                // an Exam.
                val item = adapter.items[thisHolder.position] as Exam
                val text: String? = item.label
                thisHolder.contentText.text = text
                // With no tracker, nothing shows as selected. The check icon's activated state
                // mirrors the selection.
                val tracker = adapter.listener as SelectionTracker<Long>?
                val isActivated: Boolean = tracker?.selection?.contains(thisHolder.position.toLong()) ?: false

                thisHolder.checkIcon.isActivated=isActivated
                // The Exam is stored as the container's tag for whoever handles clicks on it.
                thisHolder.binding.container.tag=item
            }
        }


    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> items.size
            else -> items.size
        }
    }

    override fun getItemId(position: Int): Long {
        return when (mode) {
            // -1 equals RecyclerView.NO_ID. Mode 1 never enables stable ids.
            0 -> position.toLong()
            else -> -1
        }
    }

}
