/*
 * Runs the fragment's reaction to a bus event by kind: 0 stops the swipe-refresh spinner, 1 clears
 * edit mode, and any other kind re-enables cancel, unfreezes the list and clears edit mode.
 */
package app.dashboard.saved

import uk.co.quarator.maf.eventbus.MAFEventBus

class RefreshEventConsumer(val owner: SavedDashboardFragment, val kind: Int) : MAFEventBus.Consumer {
    override fun eventReceived(event: MAFEventBus.Event) {
        when (kind) {
            0 -> {
                owner.binding!!.swipeRefreshLayout.isRefreshing = false
            }

            1 -> {
                owner.getViewModel().clearEditMode()
            }

            else -> {
                owner.binding!!.cancelButton.isEnabled = true
                owner.binding!!.recyclerView.isLayoutFrozen = false
                owner.getViewModel().clearEditMode()
            }
        }
    }
}
