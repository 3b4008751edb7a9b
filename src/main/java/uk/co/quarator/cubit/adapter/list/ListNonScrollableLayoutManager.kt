/*
 * A horizontal linear layout manager that reports it cannot scroll horizontally, so its
 * RecyclerView does not scroll the row horizontally.
 */
package uk.co.quarator.cubit.adapter.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ListNonScrollableLayoutManager protected constructor(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
