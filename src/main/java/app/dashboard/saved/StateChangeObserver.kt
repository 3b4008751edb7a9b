/*
 * Observes two kinds of fragment state: kind 0 takes a content list and submits it to the adapter,
 * and any other kind takes an edit-mode state and reshapes the screen. Enabling edit mode starts
 * at most one action mode, turns on adapter selection and rebinds every row; disabling or
 * resetting finishes the action mode and clears the selection.
 */
package app.dashboard.saved

import actionmode.ActionModeCallback
import android.view.View
import androidx.lifecycle.Observer
import app.model2.YourContent
import uk.co.quarator.solmevan.R

class StateChangeObserver(val owner: SavedDashboardFragment, val kind: Int) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                owner.viewAdapter.submitList(it as List<YourContent>)
            }
            else -> {
                // A value of another type makes this cast throw.
                val state = it as EditModeState
                when (state) {
                    EditModeState.ENABLED -> {
                        owner.setUpsellVisible(false)
                        if (owner.actionMode == null) {
                            owner.actionMode = owner.activity?.startActionMode(
                                ActionModeCallback(owner))
                        }
                        owner.viewAdapter.selectionEnabled = true
                        // Rebinding all rows makes each one swap its chevron for the selector.
                        owner.viewAdapter.notifyItemRangeChanged(0,owner.viewAdapter.itemCount)
                        owner.selectionTracker.select("placeholderSelectionTrackerKey")
                        owner.binding!!.editButton.visibility = View.INVISIBLE
                        owner.binding!!.cancelButton.visibility = View.VISIBLE
                        owner.binding!!.chipGroup.visibility = View.GONE
                        // Check the "all" chip again if it is present
                        owner.binding!!.chipGroup.check(R.id.all_chip)
                    }
                    // DISABLED keeps edit available and shows the chips, with the upsell hidden.
                    EditModeState.DISABLED -> {
                        owner.setUpsellVisible(false)
                        owner.actionMode?.finish()
                        // Cleared so the next ENABLED starts a fresh action mode.
                        owner.actionMode = null
                        owner.clearSelection()
                        owner.binding!!.editButton.visibility = View.VISIBLE
                        owner.binding!!.cancelButton.visibility = View.INVISIBLE
                        owner.binding!!.chipGroup.visibility = View.VISIBLE
                    }
                    // DEFAULT hides edit, cancel and the chips, and shows the upsell instead.
                    EditModeState.DEFAULT -> {
                        owner.setUpsellVisible(true)
                        owner.actionMode?.finish()
                        owner.actionMode = null
                        owner.clearSelection()
                        owner.binding!!.editButton.visibility = View.INVISIBLE
                        owner.binding!!.cancelButton.visibility = View.INVISIBLE
                        owner.binding!!.chipGroup.visibility = View.GONE
                    }
                }
            }
        }
    }
}
