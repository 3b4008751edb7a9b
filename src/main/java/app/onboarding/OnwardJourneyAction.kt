/*
 * Continues onboarding after the programme-of-study step. On API 33 and above, when the bundle's
 * "isEditing" flag is false or missing (Bundle.getBoolean then returns false), it shows the push
 * notification page. In every other case it takes the OnboardingAction stored under
 * "onwardJourney" and calls its openMenuModal.
 */
package app.onboarding

import android.os.Build
import app.pushnotification.PushNotificationAuthFragment
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class OnwardJourneyAction(val fragment: ProgrammeOfStudyFragment) : Function0<Unit> {
    override fun invoke() {
        // Editing users and devices below API 33 take the else branch. If no "onwardJourney"
        // parcelable is stored, the ?. call makes that branch do nothing.
        when {
            // From API 33 on, a new user continues to the push notification page
            Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !fragment.bundle.getBoolean("isEditing") -> {
                val pageDefinition = PushNotificationAuthFragment.PAGE_DEFINITION
                // The fragment's own bundle is the last record argument, so the same arguments are
                // forwarded with the page.
                MAFEventBus.getInstance().announce(
                    ShowPageEvent.event(
                        NavigationRecord(
                            pageDefinition.pageId(),
                            null,
                            pageDefinition.pageType(),
                            null,
                            HashMap<String, String>(),
                            true,
                            fragment.bundle
                        )
                    )
                )
            }
            else -> fragment.bundle.getParcelable<OnboardingAction>("onwardJourney")?.openMenuModal(fragment.requireActivity())
        }
    }
}
