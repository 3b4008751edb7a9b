package app.dashboard.saved

import actionmode.ActionModeCallback
import android.view.View
import androidx.lifecycle.Observer
import app.model2.YourContent
import uk.co.quarator.solmevan.R

/**
 * kind 0 must observe the item list and kind 1 the edit mode state, because each branch casts the
 * value to that type.
 */
class StateChangeObserver(val owner: SavedDashboardFragment, val kind: Int) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                owner.viewAdapter.submitList(it as List<YourContent>)
            }
            else -> {
                val state = it as EditModeState
                when (state) {
                    EditModeStates.EDITING -> {
                        owner.upsellVisible(false)
                        // Only one action mode is started; a repeated EDITING update keeps the
                        // existing one.
                        if (owner.mActionMode == null) {
                            owner.mActionMode = owner.activity?.startActionMode(
                                ActionModeCallback(owner))
                        }
                        owner.viewAdapter.selectionEnabled = true
                        // Rebinds every row so that each chevron is swapped for a selector.
                        owner.viewAdapter.notifyItemRangeChanged(0,owner.viewAdapter.itemCount)
                        owner.selectionTracker.m("placeholderSelectionTrackerKey")
                        owner.binding.primaryButton.visibility = View.INVISIBLE
                        owner.binding.secondaryButton.visibility = View.VISIBLE
                        owner.binding.filterChipGroup.visibility = View.GONE
                        // Check the "all" chip again if it is present
                        val chipGroupState = owner.binding.filterChipGroup.y
                        val allChip = chipGroupState.a[R.id.all_chip] as ac.h_2?
                        if (allChip != null && chipGroupState.a(allChip)) {
                            chipGroupState.d()
                        }
                    }
                    // VIEWING and UPSELL both end the action mode and clear the selection; they
                    // differ only in which controls are shown.
                    EditModeStates.VIEWING -> {
                        owner.upsellVisible(false)
                        owner.mActionMode?.finish()
                        // Cleared so that the next EDITING update starts a new action mode.
                        owner.mActionMode = null
                        owner.clearSelection()
                        owner.binding.primaryButton.visibility = View.VISIBLE
                        owner.binding.secondaryButton.visibility = View.INVISIBLE
                        owner.binding.filterChipGroup.visibility = View.VISIBLE
                    }
                    EditModeStates.UPSELL -> {
                        owner.upsellVisible(true)
                        owner.mActionMode?.finish()
                        owner.mActionMode = null
                        owner.clearSelection()
                        owner.binding.primaryButton.visibility = View.INVISIBLE
                        owner.binding.secondaryButton.visibility = View.INVISIBLE
                        owner.binding.filterChipGroup.visibility = View.GONE
                    }
                }
            }
        }
    }
}
