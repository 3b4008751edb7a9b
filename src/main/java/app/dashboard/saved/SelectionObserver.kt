/*
 * Reacts to selection changes for one of two fragments, chosen by kind. Kind 0 casts to
 * SavedDashboardFragment and any other value casts to ExamFragment, so pairing a kind with the
 * wrong fragment throws a ClassCastException. For the saved dashboard it keeps edit mode in step
 * with whether anything is selected, and it updates the action-mode title and the remove item. For
 * exams it enables the start button while anything is selected, and with kind 1 it records the
 * exam whose position was selected.
 */
package app.dashboard.saved

import androidx.recyclerview.selection.SelectionTracker
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.pages.PageFragment

internal class SelectionObserver(val fragment: PageFragment, val kind: Int) : SelectionTracker.SelectionObserver<Any>() {

    override fun onSelectionChanged() {
        when (kind) {
            0 -> {
                fragment as SavedDashboardFragment
                if (fragment.selectionTracker.hasSelection()) {
                    val editModeEnabled = fragment.getViewModel().editModeEnabled
                    // Edit mode is switched on only when the value is exactly false. A null value
                    // is left unchanged.
                    if (editModeEnabled.value == false) {
                        editModeEnabled.value = true
                    }
                } else if (!fragment.selectionTracker.hasSelection()) {
                    fragment.getViewModel().clearEditMode()
                }
                // One key is excluded from the count. A selection of size 3 gives a title for 2,
                // and a size of 1 gives 0, which leaves the title empty.
                val selectedItemsNumber = fragment.selectionTracker.selection.size() - 1
                if (selectedItemsNumber >= 1) {
                    fragment.actionMode?.title = fragment.resources.getQuantityString(R.plurals.dashboard_saved_x_selected, selectedItemsNumber, selectedItemsNumber)
                } else {
                    fragment.actionMode?.title = ""
                }
                val removeButton = fragment.actionMode?.menu?.findItem(R.id.action_remove)
                // This uses the same threshold as the title, so remove is enabled exactly when the
                // shown count is at least 1.
                removeButton?.isEnabled = fragment.selectionTracker.selection.size() > 1
            }
            else -> {
                fragment as ExamFragment
                // No key is excluded here, so any selected item enables the button.
                fragment.binding!!.include.letsGoButton.isEnabled = fragment.selectionTracker.selection.size() != 0
            }
        }
    }

    override fun onItemStateChanged(key: Any, selected: kotlin.Boolean) {
        when (kind) {
            1 -> {
                // The key is used as a position in the exams list. If the view model or its list
                // is null, selectedExam becomes null.
                val position = (key as Number).toLong()
                if (selected) {
                    fragment as ExamFragment
                    fragment.selectedExam = fragment.examsViewModel?.exams?.get(position.toInt())
                }
            }
        }
    }
}
