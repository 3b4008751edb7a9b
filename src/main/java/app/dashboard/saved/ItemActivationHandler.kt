package app.dashboard.saved

import android.os.Bundle
import android.view.MotionEvent
import app.caldaren.CaldaRenFragment
import app.model2.StudyContentType
import i4.u_2
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import vb.h_2

class ItemActivationHandler(val owner: SavedDashboardFragment) : u_2<String>, h_2 {

    /**
     * Always returns true, so the activation counts as handled whatever the item type.
     */
    override fun f(motionEvent: MotionEvent, itemDetails: HolderItemDetails): Boolean {
        // The position comes from the touched holder, so it indexes the adapter's current list.
        val item = owner.viewAdapter.currentList[itemDetails.position]
        when(item.studyType) {
            StudyContentType.DECK -> {
                // Decks are passed to the deck save service together with the item and this
                // fragment.
                MAFApplicationEnvironment.getInstance().locateService("deckSaveService", DeckShareCallback(item, owner))
            }

            StudyContentType.STUDY_GUIDE -> {
                // A study guide opens as a modal page and is identified by HYBRID_STUDY_GUIDE_ID.
                val bundle = Bundle()
                bundle.putString("HYBRID_STUDY_GUIDE_ID", item.id)
                MAFEventBus.getInstance().announce(ShowModalPageEvent.event(
                    NavigationRecord(CaldaRenFragment.getPageId(), null, CaldaRenFragment.getPageType(), null, hashMapOf<String, String>(), true, bundle)
                ))
            }
        }
        return true
    }
}
