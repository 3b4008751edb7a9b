package app.deck

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.OnItemActivatedListener
import uk.co.quarator.solmevan.fragment.ExamFragment

/**
 * A tap on an exam board chooses it: the tapped row becomes the selection.
 */
class ExamActivationListener(private val fragment: ExamFragment) : OnItemActivatedListener<Long> {
    override fun onItemActivated(item: ItemDetailsLookup.ItemDetails<Long>, e: MotionEvent): Boolean {
        val key = item.selectionKey ?: return false
        fragment.selectionTracker.select(key)
        return true
    }
}
