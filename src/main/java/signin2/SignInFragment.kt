/*
 * Shows the sign-in page and hands over to the loading page once the user is signed in.
 * onCreateView inflates the layout and checks each required child view in turn, failing with the
 * id of the first one missing; onViewCreated then sets up the toolbar and attaches a
 * SignInButtonClickListener with a different action code to each of the three controls. While
 * resumed, the fragment sits in the app's auth listener list: onResume adds it, or navigates away
 * at once if already signed in, and onPause removes it, so it is only registered while the page is
 * showing. A sign-in success announces the loading page and finishes the host activity.
 */
package signin2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthEventListener
import app.auth.AuthSessionManager
import app.holder.AppConfig
import app.loading.LoadingFragment
import app.pages.PageDetails
import app.tellenia.BackPressClickListener
import androidx.viewbinding.ViewBindings
import auth.toolkit.AuthToolkit
import obtadex.SignInMonitor
import com.google.android.material.button.MaterialButton
import java.util.Objects
import uk.co.quarator.solmevan.R
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent
import uk.co.quarator.maf.BaseActivity
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.utils.setStatusBarColor
import views.ScreenViewHolder

class SignInFragment(val viewModelFactory: ViewModelProvider.Factory) :
    PageFragment(), AuthEventListener {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes that
     * window.
     */
    var binding: ScreenViewHolder? = null

    /**
     * Created lazily on first access through viewModelFactory and scoped to this fragment.
     */
    val viewModel by viewModels<SignInViewModel> { viewModelFactory }

    override fun getPageId(): String {
        return pageDetails.pageId()
    }

    /**
     * Returns a new empty map on each call, so the page reports no extra stat labels.
     */
    override fun getPageStatsLabels(): HashMap<String, String> {
        return java.util.HashMap<String, String>()
    }

    override fun getPageType(): String {
        return pageDetails.pageType()
    }

    fun navigateToLoading() {
        // Makes sure the view model has been created
        viewModel
        LoadingFragment.TAG
        // The loading page is announced as a modal page before the host activity is finished, so
        // the sign-in screen does not stay behind it.
        ShowModalPageEvent.event(NavigationRecord("loading", "loadingService", "Loading")).announce()
        requireActivity().finish()
    }

    /**
     * The empty callbacks here and below ignore those auth events; only sign-in success and
     * failure act on this page.
     */
    override fun onActiveUserChanged() {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate: View = inflater.inflate(R.layout.fragment_sign_in, container, false)
        // Id of the view checked last, reported when a required view is missing
        var resourceName: Int = R.id.developer_settings_button
        val developerSettingsButton: ImageView? = ViewBindings.findChildViewById(inflate, R.id.developer_settings_button)
        if (developerSettingsButton != null) {
            // The logo and the sign_in_imageview image are looked up but never null-checked, so
            // they are optional and resourceName never names them.
            val imageView: ImageView? = ViewBindings.findChildViewById(inflate, R.id.iv_bbc_white_logo)
            resourceName = R.id.ll_sign_in_actions
            val linearLayout: LinearLayout? = ViewBindings.findChildViewById(inflate, R.id.ll_sign_in_actions)
            if (linearLayout != null) {
                resourceName = R.id.or_text_view
                val textView: TextView? = ViewBindings.findChildViewById(inflate, R.id.or_text_view)
                if (textView != null) {
                    resourceName = R.id.register_button
                    val materialButton: MaterialButton? = ViewBindings.findChildViewById(inflate, R.id.register_button)
                    if (materialButton != null) {
                        resourceName = R.id.sign_in_button
                        val materialButton2: MaterialButton? = ViewBindings.findChildViewById(inflate, R.id.sign_in_button)
                        if (materialButton2 != null) {
                            // Unchecked cast: the layout's root must be a ConstraintLayout or this
                            // throws ClassCastException.
                            val constraintLayout: ConstraintLayout = inflate as ConstraintLayout
                            resourceName = R.id.sign_in_description_textview
                            val textView2: TextView? = ViewBindings.findChildViewById(inflate, R.id.sign_in_description_textview)
                            if (textView2 != null) {
                                val imageView2: ImageView? = ViewBindings.findChildViewById(inflate, R.id.sign_in_imageview)
                                resourceName = R.id.sign_in_title_textview
                                // The title must exist but is not kept in the binding.
                                if (ViewBindings.findChildViewById<TextView>(inflate, R.id.sign_in_title_textview) != null) {
                                    resourceName = uk.co.quarator.maf.R.id.toolbar
                                    val toolbar: Toolbar? = ViewBindings.findChildViewById(inflate, uk.co.quarator.maf.R.id.toolbar)
                                    if (toolbar != null) {
                                        binding = ScreenViewHolder(
                                            constraintLayout,
                                            developerSettingsButton,
                                            imageView,
                                            linearLayout,
                                            textView,
                                            materialButton,
                                            materialButton2,
                                            textView2,
                                            imageView2,
                                            toolbar
                                        )
                                        val activity = activity
                                        // Status bar colour and window background are set only
                                        // when attached; the root view is returned either way.
                                        if (activity != null) {
                                            setStatusBarColor(
                                                activity,
                                                uk.co.quarator.maf.R.color.solmevan_transparent
                                            )
                                            activity.getWindow()
                                                .setBackgroundDrawableResource(R.drawable.purple_gradient_window_status_bar_resource)
                                        }
                                        val b: ScreenViewHolder = binding!!
                                        return b.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is missing. Example: with register_button absent,
        // resourceName was last set to R.id.register_button, so the message names that id.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources()
            .getResourceName(resourceName)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding releases the old view
        // hierarchy.
        binding = null
    }

    override fun onMarketingOptInReceived(marketingOptIn: MarketingOptInEvent?) {}
    override fun onPause() {
        super.onPause()
        AuthToolkit.federatedFlow
        // Throws NullPointerException when the toolkit instance or its auth manager is null,
        // before the listener list is touched.
        Objects.requireNonNull(AuthToolkit.instance?.authManager as AuthSessionManager?)
        // Stop receiving auth events while the page is not shown
        val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
        // Removes the registration made in onResume; if the fragment is not in the list, remove
        // just returns false.
        listeners.remove(this)
    }

    override fun onRefreshTokenCompleted(refreshTokenCompletedEvent: RefreshTokenCompletedEvent?) {}
    override fun onRefreshTokenFailed(refreshTokenFailed: RefreshTokenFailedEvent?) {}
    override fun onResume() {
        super.onResume()
        // An already signed-in user leaves at once, and the fragment is not registered as a
        // listener in that case.
        if (((viewModel.authenticator as SignInMonitor).session as AuthSessionManager).isSignedIn()) {
            navigateToLoading()
            return
        }
        AuthToolkit.federatedFlow
        Objects.requireNonNull(AuthToolkit.instance?.authManager as AuthSessionManager?)
        val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
        // The contains check stops repeated resumes from adding the fragment twice.
        if (!listeners.contains(this)) {
            listeners.add(this)
        }
    }

    override fun onSignIn(signedInEvent: SignedInEvent?) {
        navigateToLoading()
    }

    override fun onSignInFailed(signInFailedEvent: SignInFailedEvent?) {
        // A failed sign-in only shows a short toast; the page stays for another attempt.
        Toast.makeText(context, R.string.error_network_message, Toast.LENGTH_SHORT).show()
    }

    override fun onSignOutFailed(signOutFailedEvent: SignOutFailedEvent?) {}
    override fun onSignedOut(signOutEvent: SignedOutEvent?) {}
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.rootView.systemUiVisibility
        // The cast throws if the host activity is not a BaseActivity; toolbar setup is skipped
        // only when detached.
        val activity: BaseActivity? = activity as BaseActivity?
        if (activity != null) {
            // The binding is set by onCreateView, which runs before this method.
            val b = binding!!
            activity.setSupportActionBar(b.toolbar)
            val supportActionBar: ActionBar? = activity.getSupportActionBar()
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false)
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setDisplayShowTitleEnabled(false)
                val b2 = binding!!
                b2.toolbar.setNavigationContentDescription(R.string.back)
                val b3 = binding!!
                b3.toolbar.setNavigationOnClickListener(BackPressClickListener(activity, 6))
            }
        }
        // The same debug-panel flag also gates the developer settings action in
        // SignInButtonClickListener.
        if (resources.getBoolean(R.bool.solmevan_debug_panel_mode)) {
            val b4 = binding!!
            b4.iconView!!.setVisibility(View.VISIBLE)
        } else {
            val b5 = binding!!
            b5.iconView!!.setVisibility(View.GONE)
        }
        val b6 = binding!!
        // Action codes: 0 signs in, 1 registers, and 2 falls into the listener's developer
        // settings branch.
        b6.secondaryButton.setOnClickListener(SignInButtonClickListener(this, 0))
        val b7 = binding!!
        b7.primaryButton.setOnClickListener(SignInButtonClickListener(this, 1))
        val b8 = binding!!
        b8.iconView.setOnClickListener(SignInButtonClickListener(this, 2))
    }

    companion object {
        /**
         * Shared by all instances; getPageId and getPageType both read from it.
         */
        val pageDetails = PageDetails(21, 0)
    }
}
