/*
 * Shows a landing page for one year group. onCreateView copies the title, button text, style and
 * URL from the page arguments into the activity-scoped ContentViewModel. It then inflates a themed
 * layout and checks that every required view exists before building the binding. onViewCreated
 * sets up the toolbar and texts, asks a Custom Tabs session to prefetch the URL, and observes
 * primaryView, which opens a URL, and secondaryView, which shows UnderageConfirmDialogFragment.
 * Depending on whether the year group is secondary, the link button posts either the URL to
 * primaryData or an event to secondaryData.
 */
package app.ui2

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.browser.CustomTabsLauncher
import app.pages.NegativePageSpec
import uk.co.quarator.maf.BaseActivity
import uk.co.quarator.solmevan.OneShotEvent
import uk.co.quarator.solmevan.OneShotEventObserver
import uk.co.quarator.solmevan.OneShotEventWithContent
import uk.co.quarator.solmevan.OneShotEventWithContentObserver
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.ShowDialogFragmentEvent
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.utils.setStatusBarColor
import views.AddedItemCellBinding

class YearGroupLandingFragment(
    val viewModelFactory: ViewModelProvider.Factory
) : PageFragment() {
    /**
     * This is non-null only between a successful onCreateView and onDestroyView, and the !! uses
     * in onViewCreated rely on that.
     */
    var binding: AddedItemCellBinding? = null
    /**
     * The view model is shared through the activity's store with UnderageConfirmDialogFragment, so
     * both read the same description.
     */
    val viewModel: ContentViewModel by createViewModelLazy(
        ContentViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { viewModelFactory }
    )

    override fun getPageStatsLabels() = hashMapOf<String, String>()
    override fun getPageType() = pageSpec.pageType()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = bundle
        // Missing keys fall back to an empty string, so the title and button text are never null.
        viewModel.title = args.getString("YEAR_GROUP_TITLE_KEY", "")
        viewModel.subtitle = args.getString("BUTTON_TEXT", "")
        // If IS_SECONDARY_KEY is absent, getBoolean returns false and the primary style is chosen.
        viewModel.styleRes = when {
            args.getBoolean("IS_SECONDARY_KEY") -> R.style.SecondaryPageStyle
            else -> R.style.PrimaryPageStyle
        }

        val url = args.getString("YEAR_URL_KEY", "")
        viewModel.description = url
        // items holds exactly this one URL, so the prefetch in onViewCreated has a first URL and
        // no others.
        viewModel.items = listOf(url)

        // Wrapping the context in the chosen style makes the layout's themed attributes resolve
        // against the page style rather than the activity theme.
        val themedInflater = LayoutInflater.from(context)
            .cloneInContext(ContextThemeWrapper(context, viewModel.styleRes))

        val fragmentView: View = themedInflater
            .inflate(R.layout.fragment_year_specific_landing_page, container, false)

        // Tracks which view is being looked up so a missing one can be reported by name.
        var missingId = uk.co.quarator.maf.R.id.toolbar
        // Each lookup is nested in the one before, and missingId is updated before each lookup, so
        // the exception below names the first required view that is missing.
        val toolbar = ViewBindings.findChildViewById<View>(fragmentView, uk.co.quarator.maf.R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            missingId = R.id.year_landing_link_button
            val button = ViewBindings.findChildViewById<View>(fragmentView, R.id.year_landing_link_button) as Button?
            if (button != null) {
                // This cast throws ClassCastException if the layout root is not a
                // ConstraintLayout.
                val layout = fragmentView as ConstraintLayout
                missingId = R.id.year_landing_page_description_textview
                val descriptionText =
                    ViewBindings.findChildViewById<View>(fragmentView, R.id.year_landing_page_description_textview) as TextView?
                if (descriptionText != null) {
                    missingId = R.id.year_landing_page_imageview
                    val image = ViewBindings.findChildViewById<View>(fragmentView, R.id.year_landing_page_imageview) as ImageView?
                    if (image != null) {
                        missingId = R.id.year_landing_page_title_textview
                        val titleText =
                            ViewBindings.findChildViewById<View>(fragmentView, R.id.year_landing_page_title_textview) as TextView?
                        if (titleText != null) {
                            binding = AddedItemCellBinding(layout, toolbar, button, descriptionText, image, titleText)
                            // Forcing the page style onto the inflater's theme makes the
                            // statusBarColor lookup below return the page's colour.
                            inflater.context.theme.applyStyle(viewModel.styleRes, true)

                            val statusBarColorTypedValue = TypedValue()
                            val theme = inflater.context.theme
                            theme.resolveAttribute(android.R.attr.statusBarColor, statusBarColorTypedValue, true)

                            // The colour is applied only while the fragment is attached to an
                            // activity.
                            activity?.let { setStatusBarColor(it, statusBarColorTypedValue.resourceId) }

                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        val resourceName = fragmentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the views once the view is destroyed, and the next
        // onCreateView creates a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        // The launcher's session is used for prefetching below and its openUrl is used when
        // primaryView emits.
        val customTabsIntent = CustomTabsLauncher(context)

        (activity as? BaseActivity)?.let { app ->
            app.setSupportActionBar(binding!!.toolbar as Toolbar)
            // The title is hidden because the page draws its own title text, and the toolbar's
            // navigation button is given a back description and listener.
            app.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                (binding!!.toolbar as Toolbar).setNavigationContentDescription(R.string.back)
                (binding!!.toolbar as Toolbar).setNavigationOnClickListener(BackButtonListener(app, 0))
            }
        }

        (binding!!.titleText as TextView).text =
            getString(R.string.everything_for_x_is_on_our_website_untranslated, viewModel.title)
        (binding!!.linkButton as Button).text = viewModel.subtitle

        // first() throws on an empty list, but onCreateView always stores one URL, so first is
        // that URL and others is empty.
        val urls = viewModel.items as List<String>
        val first = Uri.parse(urls.first())
        val others = urls.drop(1).map { url ->
            Bundle()
                .apply {
                    // Each further URL goes into its own Bundle under the Custom Tabs extra key
                    // for additional likely URLs.
                    putString("android.support.customtabs.otherurls.URL", url)
                }
        }

        // The prefetch hint is sent only when a custom tabs session exists; a failed warm-up never
        // stops the page from showing.
        customTabsIntent.session?.mayLaunchUrl(first, null, others)

        // Each URL delivered through primaryView is opened in a custom tab, and the observer is
        // bound to the view lifecycle.
        viewModel.primaryView.observe(
            viewLifecycleOwner,
            OneShotEventWithContentObserver<String> { url -> customTabsIntent.openUrl(requireContext(), url) }
        )

        viewModel.secondaryView.observe(
            viewLifecycleOwner,
            OneShotEventObserver {
                // The dialog is instantiated through the fragment factory because its constructor
                // needs a view-model factory, then handed off as a ShowDialogFragmentEvent.
                ShowDialogFragmentEvent.event(
                    parentFragmentManager.fragmentFactory.instantiate(
                        requireContext().classLoader,
                        UnderageConfirmDialogFragment::class.java.name
                    ) as DialogFragment
                ).announce()
            }
        )

        (binding!!.linkButton as Button).setOnClickListener {
            // A secondary-school year opens its site at once; a younger year group is asked to
            // confirm first through the underage dialog.
            if (bundle.getBoolean("IS_SECONDARY_KEY")) {
                // A secondary year group skips the dialog and posts the URL the same way the
                // dialog's positive button does.
                viewModel.primaryData.value = OneShotEventWithContent(viewModel.description)
            } else {
                // A new OneShotEvent instance is posted on every tap.
                viewModel.secondaryData.value = OneShotEvent()
            }
        }
    }

    companion object {
        @JvmField
        val pageSpec = NegativePageSpec(15, 0)
    }
}
