/*
 * Shows the confirmation page after notifications are allowed, using the done layout. Its OK
 * button finishes onboarding through the onwardJourney action in the page bundle.
 * PushNotificationNavigationCoroutine builds its navigation record from PAGE_SPEC's page id and
 * page type.
 */
package app.pushnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.OnboardingAction
import app.pages.PageDetails
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.pages.PageFragment

class PushNotificationPositiveFragment : PageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BackPressCallback is built with 1 here, and it is removed with this fragment's
        // lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressCallback(1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_push_notifications_auth_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the bundle carries no onwardJourney, tapping OK has no effect.
        view.findViewById<View>(R.id.push_not_auth_page_ok_button)
            .setOnClickListener {
                // OK ends the onboarding with the onward journey the pages carried along.
                bundle.getParcelable<OnboardingAction>("onwardJourney")?.openMenuModal(requireActivity())
            }
    }

    companion object {
        /**
         * Supplies both the id and the type of the page record that
         * PushNotificationNavigationCoroutine announces when the permission status maps to 1.
         */
        val PAGE_SPEC = PageDetails(22, 0)
    }
}
