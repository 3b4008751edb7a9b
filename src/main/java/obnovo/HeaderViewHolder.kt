/*
 * Binds a DailyHeader row: bind() looks up the adapter item at the holder's position, tags the
 * item view with it and shows its title.
 */
package obnovo

import android.widget.TextView
import app.deck.ExamListAdapter
import views.PairViewHolder

class HeaderViewHolder(
        private val adapter: ExamListAdapter,
        binding: PairViewHolder
) : IndexViewHolder(binding) {
    private val headerView: TextView = binding.primaryView as TextView

    override fun bind() {
        val item = adapter.items[position]
        itemView.tag = item
        // Any other item type at this position throws ClassCastException.
        val header = (item as DailyHeader).title
        headerView.text = header
    }
}
