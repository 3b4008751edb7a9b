/*
 * Reacts to a tapped saved item and to the filter chips. A tapped deck is passed to the located
 * deck save service with a callback, while a study guide opens as a modal page whose bundle
 * carries its id; a chip change sets the view model's filter.
 */
package app.dashboard.saved

import android.os.Bundle
import android.view.MotionEvent
import app.navigation.TopicRefreshUrlRecipe
import androidx.recyclerview.selection.ItemDetailsLookup
import com.google.android.material.chip.ChipGroup
import app.model2.StudyContentType
import androidx.recyclerview.selection.OnItemActivatedListener
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class ItemActivationHandler(val owner: SavedDashboardFragment) : OnItemActivatedListener<String>, ChipGroup.OnCheckedChangeListener {

    override fun onItemActivated(itemDetails: ItemDetailsLookup.ItemDetails<String>, motionEvent: MotionEvent): Boolean {
        // The item comes from the adapter's current list by the activated row's position.
        val item = owner.viewAdapter.currentList[itemDetails.position]
        when(item.type) {
            StudyContentType.DECK -> {
                MAFApplicationEnvironment.getInstance().locateService("deckSaveService", DeckShareCallback(item, owner))
            }

            StudyContentType.STUDY_GUIDE -> {
                val bundle = Bundle()
                bundle.putString("HYBRID_STUDY_GUIDE_ID", item.id)
                MAFEventBus.getInstance().announce(ShowModalPageEvent.event(
                    NavigationRecord(TopicRefreshUrlRecipe(21, 0).pageId(), null, TopicRefreshUrlRecipe(21, 0).pageType(), null, hashMapOf<String, String>(), true, bundle)
                ))
            }
        }
        // True tells the selection library the activation was handled.
        return true
    }

    /**
     * A filter chip was checked: the list shows that kind of saved item (all, flashcards or
     * revision guides).
     */
    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        // Any id other than these two chips, such as the all chip, gives ALL.
        owner.getViewModel().filter.value = when (checkedId) {
            R.id.flashcards_chip -> SubjectMode.FLASHCARDS
            R.id.revise_chip -> SubjectMode.REVISION
            else -> SubjectMode.ALL
        }
    }
}
