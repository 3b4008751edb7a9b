package app.config2

import androidx.recyclerview.widget.GridLayoutManager

class SubjectSpanSizeLookup(private val adapter: DashboardAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Some view types need to span both columns so set their span size to 2, all others take up one column only

        val span = when (adapter.getItemViewType(position)) {
            // View types 0, 2, 3 and 4 take the full row. A span of 2 assumes the two-column grid.
            0, 2, 3, 4 -> 2
            else -> 1
        }

        return span
    }
}
