package app.dashboard.saved

import androidx.recyclerview.selection.SelectionTracker
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.pages.PageFragment

/**
 * kind picks the host: 0 expects a SavedDashboardFragment (set aside in SelectionObserverRoles.kt)
 * and any other value an ExamFragment. The casts below throw ClassCastException on a mismatch.
 */
internal class SelectionObserver(val fragment: PageFragment, val kind: Int) : SelectionTracker.SelectionObserver<Any>() {

    override fun onSelectionChanged() {
        // Kind 0 (the Saved tab) is set aside in SelectionObserverRoles.kt.
        fragment as ExamFragment
        fragment.binding!!.include.letsGoButton.isEnabled = fragment.selectionTracker.selection.size() != 0
    }

    override fun onItemStateChanged(key: Any, selected: kotlin.Boolean) {
        when (kind) {
            // Only kind 1 reacts to item changes. The key is read as a Number and used as an index
            // into exams.
            1 -> {
                val position = (key as Number).toLong()
                if (selected) {
                    fragment as ExamFragment
                    fragment.selectedExam = fragment.examsViewModel?.exams?.get(position.toInt())
                }
            }
        }
    }
}
