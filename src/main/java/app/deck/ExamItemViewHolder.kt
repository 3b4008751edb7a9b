/*
 * Holds the label and check icon views of one exam row, which ExamListAdapter fills in mode 0;
 * toString appends the row's label in quotes.
 */
package app.deck

import androidx.recyclerview.widget.RecyclerView
import views.SubjectViewHolder

class ExamItemViewHolder(
    val adapter: ExamListAdapter,
    val binding: SubjectViewHolder
) : RecyclerView.ViewHolder(binding.container) {

    val contentText = binding.titleView
    val checkIcon = binding.imageView

    override fun toString(): String {
        return super.toString() + " '" + contentText.text + "'"
    }
}
