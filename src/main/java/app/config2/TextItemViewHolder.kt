/*
 * A text-only dashboard row built from one of two bindings. The constructor used fixes the view
 * type, and bind casts the adapter entry to the item type that matches it.
 */
package app.config2

import android.widget.TextView
import views.ContainerViewHolder2
import views.LabelViewHolder

class TextItemViewHolder: SubjectViewHolder {
    private val viewType: Int
    private val adapter: DashboardAdapter
    private val textView: TextView

    constructor(adapter: DashboardAdapter, binding: ContainerViewHolder2) : super(binding) {
        // A ContainerViewHolder2 binding means a daily item row, which also gets a click listener.
        viewType = 0
        this.adapter = adapter
        textView = binding.titleView
    }

    constructor(adapter: DashboardAdapter, binding: LabelViewHolder) : super(binding) {
        // A LabelViewHolder binding means a header row, which has no click listener.
        viewType = 1
        this.adapter = adapter
        textView = binding.label
    }

    override fun bind() {
        when (viewType) {
            1 -> {
                val item = adapter.subjectDisplayables[position]
                itemView.tag = item
                textView.text = (item as HeaderItem).title
            }
            0 -> {
                val item = adapter.subjectDisplayables[position]
                itemView.tag = item
                textView.text = (item as SolmevanDailyItem).title
                binding.root.setOnClickListener(adapter.refreshCallback)
            }
        }

    }
}
