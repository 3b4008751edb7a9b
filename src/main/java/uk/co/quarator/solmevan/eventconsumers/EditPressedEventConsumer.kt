/*
 * Handles the edit action by recording a click stat, dismissing the menu and then opening a modal
 * onboarding page in editing mode whose onward journey is a DismissAction.
 */
package uk.co.quarator.solmevan.eventconsumers

import android.os.Bundle
import java.util.HashMap
import app.onboarding.DismissAction
import app.pages.NegativePageSpec
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.MenuDismissEvent
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment

class EditPressedEventConsumer: MAFEventBus.Consumer {

    override fun eventReceived(event: MAFEventBus.Event) {
        val statEvent = UserActionStatEvent.event("click", "edit_cta", HashMap())
        statEvent.announce()

        // The menu dismissal is announced before the modal page is shown.
        MAFEventBus.getInstance().announce(MenuDismissEvent.event())

        val onwardJourneyBundle = Bundle()
        // The bundle travels inside the NavigationRecord below, so the opened page receives both
        // flags.
        onwardJourneyBundle.putBoolean("isEditing", true)
        onwardJourneyBundle.putParcelable("onwardJourney", DismissAction())

        val pageSpec: NegativePageSpec = ProgrammeOfStudyFragment.page
        // Only kind 21 selects the school-location page id; every other kind falls back to the
        // negative-notification id.
        val pageId = when (pageSpec.kind) {
            21 -> "onboarding.school_location"
            else -> "onboarding.notificationNegative"
        }

        ShowModalPageEvent.event(NavigationRecord(pageId, null, pageSpec.pageType(), null, HashMap(), true, onwardJourneyBundle)).announce()
    }
}
