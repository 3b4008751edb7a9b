/*
 * Drives two kinds of list from one RecyclerView adapter, chosen by constructor and fixed in mode.
 * Mode 0 shows exams from the given list as selectable rows, with stable ids equal to the position
 * and the checked state taken from a SelectionTracker held in listener. Mode 1 starts empty and
 * shows daily header rows and TelleNia index rows, builds their view bindings by hand and lets
 * each holder's bind() fill it. Callers replace items and then notify the adapter themselves, as
 * ExamFetchListener does.
 */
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
import obnovo.DailyDisplayable
import obnovo.DailyHeader
import obnovo.TelleNia
import obnovo.TelleNiaViewHolder
import obnovo.FilterSelection
import obnovo.HeaderViewHolder
import obnovo.IndexViewHolder
import uk.co.quarator.solmevan.R
import views.PairViewHolder
import views.SubjectViewHolder

class ExamListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Exam objects in mode 0 and DailyDisplayable objects in mode 1.
     */
    var items: List<Any>
    private val mode: Int

    /**
     * Typed Any so one field can hold either value: onBindViewHolder reads it as a
     * SelectionTracker<Long> in mode 0, and the mode-1 constructor stores a FilterSelection in it.
     */
    var listener: Any? = null
    constructor(mValues: List<Any>):   super() {
        mode = 0
        this.items = mValues
        // With stable ids on, getItemId gives each row its position, and those same Long positions
        // are the selection keys that onBindViewHolder checks.
        setHasStableIds(true)
    }

    //-----------------------------------------------------
    // Index adapter
    //-----------------------------------------------------
    constructor(listener: FilterSelection) : super() {
        // Mode 1 has no items until a caller assigns them.
        mode = 1
        this.listener = listener
        items = emptyList()
    }

    override fun getItemViewType(index: Int): Int {
        return if (mode == 1) {
            // As an expression this when must be exhaustive, so these two cases cover every
            // DailyDisplayable: headers get view type 0 and TelleNia rows get 1, the only values
            // onCreateViewHolder accepts in mode 1.
            when (items[index] as DailyDisplayable) {
                is DailyHeader -> 0
                is TelleNia -> 1
            }
        } else {
            // In mode 0 every row gets the default type, and onCreateViewHolder ignores viewType.
            super.getItemViewType(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val viewHolder = SubjectViewHolder.inflateSelectableItem(LayoutInflater.from(parent.context),parent)
                ExamItemViewHolder(this, viewHolder)

            }
            else -> {
                val from: LayoutInflater = LayoutInflater.from(parent.context)
                when (viewType) {
                    0 -> {
                        // The header layout's root is itself a TextView, so it fills both view
                        // slots of the PairViewHolder.
                        val inflate: View? = from.inflate(
                            R.layout.daily_lesson_header_cell_view,
                            parent,
                            false /* attachToRoot */
                        )
                        if (inflate == null) {
                            throw NullPointerException("rootView")
                        }
                        val row: Int = 0
                        val  rootView = inflate as TextView
                        val binding = PairViewHolder(rootView, rootView, row)
                        HeaderViewHolder(this, binding)
                    }
                    1 -> {
                        val inflate: View = from.inflate(
                            R.layout.daily_lesson_index_cell_view,
                            parent,
                            false /* attachToRoot */
                        )
                        // Each required child is looked up in turn, and a missing one throws with
                        // its resource name, so a changed layout fails at holder creation with a
                        // readable message.
                        val telleNiaIndexImageView: ImageView? =
                            ViewBindings.findChildViewById(inflate, R.id.daily_lesson_index_image_view)
                        if (telleNiaIndexImageView == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.daily_lesson_index_image_view)))
                        }
                        val subjectTextView: TextView? = ViewBindings.findChildViewById(inflate, R.id.subject_text_view)
                        if (subjectTextView == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.subject_text_view)))
                        }
                        val titleTextView: TextView? = ViewBindings.findChildViewById(inflate, uk.co.quarator.maf.R.id.title_text_view)
                        if (titleTextView == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(uk.co.quarator.maf.R.id.title_text_view)))
                        }
                        // The index cell's root must be a ConstraintLayout, or this cast throws.
                        val binding = SubjectViewHolder(
                            inflate as ConstraintLayout,
                            telleNiaIndexImageView,
                            subjectTextView,
                            titleTextView,
                            0
                        )
                        TelleNiaViewHolder(this, binding)
                    }
                    else -> {
                        // Any view type other than 0 or 1 throws here.
                        throw IllegalArgumentException("View type does not exist")
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(mode){
            0->{
                // The holder's adapter is this adapter, since onCreateViewHolder passed this when
                // creating it.
                val thisHolder = holder as ExamItemViewHolder
                val adapter = thisHolder.adapter
                val item = adapter.items[thisHolder.position] as Exam
                val text: String? = item.label
                thisHolder.contentText.text = text
                // The cast is unchecked. When no tracker is assigned, the null falls through to
                // false and every row shows unchecked.
                val tracker = adapter.listener as SelectionTracker<Long>?
                val isActivated: Boolean = tracker?.selection?.contains(thisHolder.position.toLong()) ?: false

                thisHolder.checkIcon.isActivated=isActivated
                // The Exam goes into the container's tag, so a click handler on that view can read
                // which exam was chosen.
                thisHolder.binding.container.tag=item
            }
            else->{
                // The cast requires both mode-1 holders built above to be IndexViewHolder, whose
                // bind() reads its own row.
                val telleNiaViewHolder = holder as IndexViewHolder
                telleNiaViewHolder.bind()
            }
        }


    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> items.size
            else -> items.size
        }
    }

    /**
     * Mode 1 returns -1, which equals RecyclerView.NO_ID, for every row; only the mode-0
     * constructor turns on stable ids.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            0 -> position.toLong()
            else -> -1
        }
    }

}
