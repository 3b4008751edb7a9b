/*
 * Shows the page for declined notifications, using the notifications-off layout. Its OK button
 * finishes onboarding by opening the menu modal from the onwardJourney action in the page bundle.
 * PushNotificationAuthFragment reads PAGE_SPEC to pick the page id and page type when it navigates
 * here.
 */
package app.pushnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.OnboardingAction
import app.pages.NegativePageSpec
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.pages.PageFragment

class PushNotificationNegativeFragment : PageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BackPressCallback is built with 0 here, and the callback lives only as long as this
        // fragment.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressCallback(0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_push_notifications_auth_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the bundle holds no onwardJourney, tapping OK does nothing because of the safe call.
        view.findViewById<View>(R.id.push_not_auth_page_ok_button)
            .setOnClickListener {
                // OK ends the onboarding with the onward journey the pages carried along.
                bundle.getParcelable<OnboardingAction>("onwardJourney")?.openMenuModal(requireActivity())
            }
    }

    companion object {
        /**
         * PushNotificationAuthFragment reads this spec's kind to choose the page id and uses its
         * page type in the navigation record.
         */
        val PAGE_SPEC = NegativePageSpec(22, 0)
    }
}
