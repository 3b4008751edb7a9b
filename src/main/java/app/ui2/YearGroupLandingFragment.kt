package app.ui2

import android.app.PendingIntent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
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
import androidx.fragment.app.v1_2
import androidx.lifecycle.g2_2
import app.authsettings.ActivityCreationExtrasProvider
import app.bindings.ViewLookup
import app.browser.CustomTabsLauncher
import app.clicks.ClickListener
import app.flow.DispatchLambda
import app.fragments.FragmentProvider
import app.ipc.Handler2
import app.ipc.RemoteProxy
import app.ipc.TabsService
import app.pages.NegativePageSpec
import app.receiver.BaseActivity2
import app.viewmodel.DrawableLoader
import uk.co.quarator.solmevan.OneShotEventObserver
import uk.co.quarator.solmevan.OneShotEventWithContentObserver
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.ShowDialogFragmentEvent
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.utils.setStatusBarColor
import views.AddedItemCellBinding

/**
 * Landing page for one year group. Its title, button text, style and URL all come from the
 * fragment bundle.
 */
class YearGroupLandingFragment(
    val viewModelFactory: g2_2
) : PageFragment() {
    var binding: AddedItemCellBinding? = null
    val viewModel: ContentViewModel by DrawableLoader.createViewModelLazy(
        this,
        ContentViewModel::class,
        v1_2(this, 9),
        ActivityCreationExtrasProvider(this, 4),
        FragmentProvider(this, 18)
    )

    override fun getPageStatsLabels() = hashMapOf<String, String>()
    override fun getPageType() = pageSpec.pageType()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = bundle
        // Absent keys fall back to the empty string, so title and button text may be blank.
        viewModel.title = args.getString("YEAR_GROUP_TITLE_KEY", "")
        viewModel.subtitle = args.getString("BUTTON_TEXT", "")
        viewModel.styleRes = when {
            args.getBoolean("IS_SECONDARY_KEY") -> R.style.SecondaryPageStyle
            else -> R.style.PrimaryPageStyle
        }

        val url = args.getString("YEAR_URL_KEY", "")
        viewModel.description = url
        // A one-item list, so first() in onViewCreated cannot throw and the other-URLs list is
        // empty.
        viewModel.potentialUrls = listOf(url)

        // The wrapper theme applies the page style to the inflated views without changing the
        // inflater's own theme.
        val themedInflater = LayoutInflater.from(context)
            .cloneInContext(ContextThemeWrapper(context, viewModel.styleRes))

        val fragmentView: View = themedInflater
            .inflate(R.layout.fragment_year_specific_landing_page, container, false)

        // Tracks which view is being looked up so a missing one can be reported by name.
        var missingId = uk.co.quarator.maf.R.id.toolbar
        val toolbar = ViewLookup.findChildViewById(fragmentView, uk.co.quarator.maf.R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            // missingId moves ahead of each lookup, so the thrown message names the first required
            // view not found.
            missingId = R.id.year_landing_link_button
            val button = ViewLookup.findChildViewById(fragmentView, R.id.year_landing_link_button) as Button?
            if (button != null) {
                // Assumes the layout root is a ConstraintLayout. Any other root type throws
                // ClassCastException.
                val layout = fragmentView as ConstraintLayout
                missingId = R.id.year_landing_page_description_textview
                val descriptionText =
                    ViewLookup.findChildViewById(fragmentView, R.id.year_landing_page_description_textview) as TextView?
                if (descriptionText != null) {
                    missingId = R.id.year_landing_page_imageview
                    val image = ViewLookup.findChildViewById(fragmentView, R.id.year_landing_page_imageview) as ImageView?
                    if (image != null) {
                        missingId = R.id.year_landing_page_title_textview
                        val titleText =
                            ViewLookup.findChildViewById(fragmentView, R.id.year_landing_page_title_textview) as TextView?
                        if (titleText != null) {
                            binding = AddedItemCellBinding(layout, toolbar, button, descriptionText, image, titleText)
                            // Forcing the style onto the host theme makes the status bar colour
                            // resolved next come from this page's style.
                            inflater.context.theme.applyStyle(viewModel.styleRes, true)

                            val statusBarColorTypedValue = TypedValue()
                            val theme = inflater.context.theme
                            theme.resolveAttribute(android.R.attr.statusBarColor, statusBarColorTypedValue, true)

                            // Skipped when the fragment has no activity.
                            activity?.let { setStatusBarColor(it, statusBarColorTypedValue.resourceId) }

                            return binding!!.root
                        }
                    }
                }
            }
        }
        val resourceName = fragmentView.resources.getResourceName(missingId)
        // Fails view creation outright rather than returning a partly bound page.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Any binding!! access after this point throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        val customTabsIntent = CustomTabsLauncher(context)

        (activity as? BaseActivity2)?.let { app ->
            app.setSupportActionBar(binding!!.toolbar as Toolbar)
            app.supportActionBar?.apply {
                resetDisplayOptions()
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                (binding!!.toolbar as Toolbar).setNavigationContentDescription(R.string.back)
                (binding!!.toolbar as Toolbar).setNavigationOnClickListener(BackButtonListener(app, 0))
            }
        }

        (binding!!.titleText as TextView).text =
            getString(R.string.everything_for_x_is_on_our_website_untranslated, viewModel.title)
        (binding!!.linkButton as Button).text = viewModel.subtitle

        val urls = viewModel.potentialUrls
        val first = Uri.parse(urls.first())
        val others = urls.drop(1).map { url ->
            Bundle()
                .apply {
                    // Each extra URL goes in its own bundle under the Custom Tabs other-URLs key.
                    putString("android.support.customtabs.otherurls.URL", url)
                }
        }

        // The prefetch hint is sent only when a handler exists. The session id is added only when
        // present.
        customTabsIntent.fallbackHandler?.apply {
            val extras = Bundle()
            val id = sessionId as PendingIntent?
            if (id != null) {
                extras.putParcelable("android.support.customtabs.extra.SESSION_ID", id)
            }
            // A RemoteException from the tabs service is swallowed so a failed warm-up never stops
            // the page from showing.
            try {
                val tabsService = service as TabsService
                val tabsCallback = callback as Handler2
                (tabsService as RemoteProxy).mayLaunchUrl(tabsCallback, first, extras, others)
            } catch (e: RemoteException) {
                // A failed prefetch is ignored.
            }
        }

        // Bound to the view lifecycle, so events stop arriving once the view is destroyed.
        viewModel.primaryView.observe(
            viewLifecycleOwner,
            OneShotEventWithContentObserver<String>(DispatchLambda(3, customTabsIntent, this))
        )

        viewModel.secondaryView.observe(
            viewLifecycleOwner,
            OneShotEventObserver {
                // The dialog is created through the fragment factory because its constructor needs
                // an argument.
                ShowDialogFragmentEvent.event(
                    parentFragmentManager.fragmentFactory.instantiate(
                        requireContext().classLoader,
                        UnderageConfirmDialogFragment::class.java.name
                    ) as DialogFragment
                ).announce()
            }
        )

        (binding!!.linkButton as Button).setOnClickListener(ClickListener(5, this, view))
    }

    companion object {
        @JvmField
        val pageSpec = NegativePageSpec(15, 0)
    }
}
