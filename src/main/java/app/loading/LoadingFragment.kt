package app.loading

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.urbanairship.UAirship
import com.urbanairship.permission.Permission
import com.urbanairship.permission.PermissionStatus
import app.profile.ApiRequestSource
import notifications.NotificationRegistrationCallback

import app.deck.SignInFragment
import app.deck.CallbackWrapper
import app.ui.dialog.NetworkErrorDialogFragment
import androidx.viewbinding.ViewBindings
import views.PairViewHolder
import app.notifications.NotificationHelper

import kotlinx.coroutines.launch

import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.R
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.log.BBCLog
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.services.ServiceLocatorRegistry
import uk.co.quarator.maf.utils.setStatusBarColor

/**
 * Loading page that stays up for at least minDisplayMillis, counted from the latest onResume,
 * while the service for serviceId is located.
 */
class LoadingFragment : SignInFragment() {

    var binding: PairViewHolder? = null
    var notificationHelper: NotificationHelper? = null
    /**
     * The page the loading service chose; set when its result arrives.
     */
    var nextPage: NavigationRecord? = null

    /** Where the signed-in user's device is registered once notifications are allowed. */
    var notificationConfiguration: ApiRequestSource? = null

    val retryListener = CallbackWrapper(this, 2)

    val handler = Handler()
    var minDisplayMillis = 0
    var startTimeMillis = 0L

    val showLoadingRunnable = LoadingRunnable(this, 0)
    val showErrorRunnable = LoadingRunnable(this, 1)

    override fun getPageId(): String {
        return "loading"
    }

    fun showLoadingAnimation() {
        (binding!!.secondaryView as LottieAnimationView).visibility = View.VISIBLE
        lifecycleScope.launch {
            runLoadingAnimation(minDisplayMillis)
        }
    }

    fun showNetworkError() {
        // Only shows the dialog while resumed, so a failure arriving after onPause shows nothing.
        if (isResumed) {
            (binding!!.secondaryView as LottieAnimationView).visibility = View.INVISIBLE
            NetworkErrorDialogFragment().show(parentFragmentManager, "ERROR_NETWORK_FRAGMENT_TAG")
        }
    }

    /**
     * Without a notificationHelper the block runs at once. Otherwise it runs only after the
     * display-notifications permission request has been answered (when granted, the signed-in
     * user's device is registered for push notifications) and the helper has set up its
     * categories.
     */
    fun afterNotificationsReady(block: (() -> Unit)?) {
        val helper = notificationHelper
        if (helper != null) {
            val completion = { helper.setupNotificationCategories(block) }

            UAirship.shared().permissionsManager.requestPermission(Permission.DISPLAY_NOTIFICATIONS) { result ->
                val configuration = notificationConfiguration
                if (result.permissionStatus == PermissionStatus.GRANTED && configuration != null) {
                    MAFApplicationEnvironment.getInstance().registerForNotifications(configuration, NotificationRegistrationCallback(1))
                }
                completion()
            }
        } else {
            block?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        with(requireActivity()) {
            setStatusBarColor(this, R.color.solmevan_transparent)
            window.setBackgroundDrawableResource(uk.co.quarator.solmevan.R.drawable.purple_gradient_window_status_bar_resource)
        }
        super.onCreate(savedInstanceState)
        // The notification permission is asked for only when the push SDK has taken off.
        if (UAirship.isFlying()) {
            notificationHelper = NotificationHelper(requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(uk.co.quarator.solmevan.R.layout.fragment_loading, container, false)
        val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, uk.co.quarator.solmevan.R.id.loading_lottie_animation_view)
        if (lottieView == null) {
            val resourceName = view.resources.getResourceName(uk.co.quarator.solmevan.R.id.loading_lottie_animation_view)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = PairViewHolder(view as RelativeLayout, lottieView, 1)

        trackPage("Loading page")

        return binding!!.primaryView as RelativeLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // showLoadingAnimation and showNetworkError dereference binding with !!, so they must only
        // run between onCreateView and onDestroyView.
        binding = null
    }

    override fun onPause() {
        val eventBus = MAFEventBus.getInstance()
        // Mirrors the registration in onResume, so retry events are only handled while resumed.
        eventBus.unregister("RETRY_EVENT_TYPE", retryListener)

        // Drops pending loading and error runnables, so none fires while paused.
        handler.removeCallbacks(showLoadingRunnable)
        handler.removeCallbacks(showErrorRunnable)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val eventBus = MAFEventBus.getInstance()
        eventBus.register("RETRY_EVENT_TYPE", retryListener)

        // The minimum display window restarts on every resume.
        startTimeMillis = System.currentTimeMillis()

        locateLoadingService()
    }

    /**
     * Looks up this page's service; its result is handled by ProgrammeAdapter.
     */
    fun locateLoadingService() {
        try {
            MAFApplicationEnvironment.getInstance().locateService(serviceId, ProgrammeAdapter(this))
        } catch (e: ServiceLocatorRegistry.ServiceLocatorNotFoundException) {
            // A missing locator is only logged; the page stays up.
            BBCLog.i(TAG, "Could not find service locator")
        }
    }

    companion object {
        val TAG = LoadingFragment::class.java.simpleName

        // Posts the runnable for whatever remains of the minimum display time since onResume
        @JvmStatic
        fun postAfterMinDisplay(fragment: LoadingFragment, runnable: LoadingRunnable) {
            // Delay is the minimum minus the time elapsed since onResume. For example, a 2000 ms
            // minimum with 500 ms elapsed gives 1500 ms. Once the minimum has passed, the delay is
            // zero or negative and the runnable runs at once.
            fragment.handler.postDelayed(
                runnable,
                fragment.minDisplayMillis - (System.currentTimeMillis() - fragment.startTimeMillis)
            )
        }
    }

}
