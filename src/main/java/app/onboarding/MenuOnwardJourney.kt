/*
 * Opens the menu modal at the end of onboarding. It announces a modal page built from a dashboard
 * recipe, with the menu fragment attached as that page's menu record, and then finishes the
 * calling activity. The class is Parcelable, so it can be stored in a bundle, which
 * OnwardJourneyAction reads under "onwardJourney".
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.menu5.MenuFragment
import app.navigation.TopicRefreshUrlRecipe
import app.parcel.ModelParcelCreator
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class MenuOnwardJourney : OnboardingAction {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel carries only this one int and no fields, because the object holds no state.
        dest.writeInt(1)
    }

    override fun openMenuModal(activity: FragmentActivity) {
        val menuRecord = NavigationRecord(
            "menu", null, MenuFragment::class.java.name, null, HashMap<String, String>(), true
        )
        val dashboard = TopicRefreshUrlRecipe(17, 0)
        MAFEventBus.getInstance().announce(
            ShowModalPageEvent.event(
                NavigationRecord(
                    dashboard.pageId(),
                    pageType = dashboard.pageType(),
                    menuNavigationRecord = menuRecord,
                    useFragmentFactory = true
                )
            )
        )
        // The activity is finished only after the modal event has been announced, so the hand-off
        // to the bus comes first.
        activity.finish()
    }

    companion object {
        // Shared creator, selected by type index
        @JvmField
        val CREATOR: Parcelable.Creator<MenuOnwardJourney> = ModelParcelCreator(17) as Parcelable.Creator<MenuOnwardJourney>
    }
}
