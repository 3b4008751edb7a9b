/*
 * Shows the page that asks the user to allow notifications and moves onboarding on to a follow-up
 * page. When the view is created, a PushChannelListener is registered with the UAirship
 * permissions manager. The OK button only requests DISPLAY_NOTIFICATIONS and leaves the outcome to
 * that listener. The no-thanks button calls announceNegativeResult directly. That method posts a
 * ShowPageEvent on the MAF event bus that carries this page's bundle onward, and
 * PushNotificationNavigationCoroutine reuses it.
 */
package app.pushnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.pages.NegativePageSpec
import app.pushchannel.PushChannelListener
import app.store.NationsViewModel
import com.urbanairship.UAirship
import com.urbanairship.permission.Permission
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.pages.PageFragment

/**
 * The factory is used only by the view model lazy built in init, which resolves against the
 * activity's store and creation extras.
 */
class PushNotificationAuthFragment(val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {
    /**
     * Kept so onDestroyView can unregister the same instance it registered; it is null before the
     * view exists and after it is destroyed.
     */
    private var permissionListener: PushChannelListener? = null

    init {
        createViewModelLazy(
            NationsViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            { viewModelFactory },
        )
    }

    override fun getPageId() = PAGE_DEFINITION.pageId()

    override fun getPageStatsLabels(): HashMap<String, String> = hashMapOf()

    override fun getPageType() = PAGE_DEFINITION.pageType()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu follows the isEditing flag carried in the page bundle.
        setHasOptionsMenu(bundle.getBoolean("isEditing"))
        // Registering with this fragment as lifecycle owner means the back callback is dropped
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressCallback(2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_push_notifications_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener gets this fragment; it is added when the view is created and removed when the view is destroyed.
        val listener = PushChannelListener(this, 1)
        permissionListener = listener
        UAirship.shared().permissionsManager.addOnPermissionStatusChangedListener(listener)

        view.findViewById<View>(R.id.push_not_auth_page_ok_button)
            .setOnClickListener {
                // The answer reaches PushChannelListener as a change of the permission's state.
                UAirship.shared().permissionsManager.requestPermission(Permission.DISPLAY_NOTIFICATIONS) {}
            }

        view
            .findViewById<View>(R.id.push_not_auth_page_no_thanks_button)
            .setOnClickListener { announceNegativeResult() }
    }

    override fun onDestroyView() {
        permissionListener?.let {
            UAirship.shared().permissionsManager.removeOnPermissionStatusChangedListener(it)
        }
        // Cleared so no listener reference outlives the view it was registered for.
        permissionListener = null
        super.onDestroyView()
    }

    /**
     * Public because PushNotificationNavigationCoroutine takes this same route for every
     * permission status it does not map to the positive page.
     */
    fun announceNegativeResult() {
        val pageSpec = PushNotificationNegativeFragment.PAGE_SPEC
        // Page id depends on the spec's variant
        val pageId = when (pageSpec.kind) {
            // For example, a negative spec whose kind is 21 sends the user to the school location
            // page instead of the notification-negative page.
            21 -> "onboarding.school_location"
            else -> "onboarding.notificationNegative"
        }
        // The record pairs the chosen id with the negative spec's page type and forwards this
        // fragment's bundle, which is how the onwardJourney entry read by the later pages travels.
        MAFEventBus.getInstance().announce(
            ShowPageEvent.event(
                NavigationRecord(
                    pageId,
                    null,
                    pageSpec.pageType(),
                    null,
                    HashMap(),
                    true,
                    this.bundle
                )
            )
        )
    }

    companion object {
        val PAGE_DEFINITION = NegativePageSpec(23, 0)
    }
}
