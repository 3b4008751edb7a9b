/*
 * Shows the splash page that leads into the school-year selector and links to the privacy notice.
 * onCreateView inflates the layout and binds its views by hand, throwing if a required view is
 * missing. It also recolours the host activity's status bar and window background. onViewCreated
 * then wires the two buttons to announce navigation and URL events. The view model comes lazily
 * from the injected factory and is scoped to this fragment, and it is only created when the
 * privacy button is first clicked.
 */
package app.drabera

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBindings
import app.content.ContentAttributes
import com.google.android.material.button.MaterialButton
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.OpenUrlEvent
import uk.co.quarator.maf.events.ShowPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.utils.setStatusBarColor
import views.DrabeRaSplashBinding
import java.net.URL
import yearselector.YearSelectorFragment

class DrabeRaSplashFragment(val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {

    companion object {
        @JvmField
        val pageAttributes = ContentAttributes(15, 0)
    }

    /**
     * Non-null only from a successful onCreateView until onDestroyView, which is why onViewCreated
     * can dereference it with !!.
     */
    var binding: DrabeRaSplashBinding? = null

    val viewModel: Lazy<PrivacyPolicyViewModel>

    init {
        val fragmentProvider = { viewModelFactory }
        // Returning this scopes the view model store to the fragment itself. Because the lazy is
        // created with NONE it does no locking, so it must not be read from several threads at
        // once.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val viewModelLazy = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE, ownerProducer)
        // Both producers share viewModelLazy, so the owner is resolved once and serves both the
        // store and the extras.
        viewModel = createViewModelLazy(PrivacyPolicyViewModel::class, ViewModelStoreLambda(viewModelLazy, 0), CreationExtrasLambda(viewModelLazy, 0), fragmentProvider)
    }

    override fun getPageId(): String {
        return pageAttributes.pageId()
    }

    override fun getPageStatsLabels(): HashMap<String, String> {
        return HashMap()
    }

    override fun getPageType(): String {
        return pageAttributes.pageType()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = layoutInflater.inflate(R.layout.fragment_age_selector_splash_page, viewGroup, false)
        val layout = inflate as ConstraintLayout
        // missingId always holds the ID of the next required view being checked, so the exception
        // names the first one that is absent. For example, a found description but a missing
        // get-started button reports the button's ID.
        var missingId = R.id.age_selector_splash_description_textview
        val descriptionTextView = ViewBindings.findChildViewById<TextView>(inflate, R.id.age_selector_splash_description_textview)
        if (descriptionTextView != null) {
            missingId = R.id.age_selector_splash_get_started_button
            val materialButton = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.age_selector_splash_get_started_button)
            if (materialButton != null) {
                val imageView = ViewBindings.findChildViewById<ImageView>(inflate, R.id.age_selector_splash_imageview)
                missingId = R.id.age_selector_splash_privacy_notice_button
                val privacyNoticeButton = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.age_selector_splash_privacy_notice_button)
                if (privacyNoticeButton != null) {
                    missingId = R.id.age_selector_splash_title_textview
                    val textView = ViewBindings.findChildViewById<TextView>(inflate, R.id.age_selector_splash_title_textview)
                    if (textView != null) {
                        // This view is optional: a null result does not abort, and it is passed
                        // into the binding as it is.
                        val imageView2 = ViewBindings.findChildViewById<ImageView>(inflate, R.id.imageView4)
                        this.binding = DrabeRaSplashBinding(layout, layout, descriptionTextView, materialButton, privacyNoticeButton, textView, imageView2)
                        val activity: Activity? = getActivity()
                        // getActivity can be null if the fragment is detached; the window styling
                        // is then skipped, but the view is still returned.
                        if (activity != null) {
                            setStatusBarColor(activity, uk.co.quarator.maf.R.color.solmevan_transparent)
                            activity.window.setBackgroundDrawableResource(R.drawable.purple_gradient_window_status_bar_resource)
                        }
                        return binding!!.root
                    }
                }
            }
        }
        // Reached only when a required view is null; getResourceName turns the ID into its full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding releases the destroyed view
        // hierarchy.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding!!.getStartedButton.setOnClickListener {
            // Get started leads to the school-year selector, made by the app's fragment factory.
            val pageDetails = YearSelectorFragment.pageDetails
            ShowPageEvent.event(
                NavigationRecord(pageDetails.pageId(), null, pageDetails.pageType(), null, HashMap(), true)
            ).announce()
        }
        binding!!.privacyNoticeButton.setOnClickListener {
            // The first click creates the view model through the factory. A string that is not a
            // valid URL makes the URL constructor throw MalformedURLException.
            OpenUrlEvent.event(URL(viewModel.value.privacyPolicyURLString)).announce()
        }
    }
}
