package uk.co.quarator.cubit.adapter.list

import androidx.recyclerview.widget.LinearLayoutManager

class ListNonScrollableLayoutManager protected constructor() : LinearLayoutManager(HORIZONTAL) {
    /**
     * Returns false unconditionally, whatever the base class would report.
     */
    override fun o(): Boolean {
        return false
    }
}
