/*
 * Builds and runs the study guide screen. onCreateView checks that each required child view exists
 * and packs them into binding. onViewCreated then wires the toolbar, the web view clients, the tab
 * and pagination listeners and the LiveData observers on the view model. The options menu shares
 * the guide URL, or adds or removes the guide as a favourite, and its item visibility follows the
 * view model's state, guideUrl and mediatorState. binding is the shared state: it is set in
 * onCreateView and cleared in onDestroyView, so every binding!! use must fall between those two
 * calls.
 */
package app.caldaren

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.callback.CallbackAdapter
import app.callback.UasActionSender
import requests.RequestKeyBuilder
import app.navigation.TopicRefreshUrlRecipe as AuthPageSpec
import app.ui2.BackButtonListener
import app.webclient.HtmlWebViewClient
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.maf.tlf.uasUrn
import views.HybridStudyGuideBinding as ScreenViewHolder

/**
 * Page fragment whose view model comes from the factory passed to its constructor; page id and
 * type come from the companion pageSpec.
 */
class CaldaRenFragment(val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {

    /**
     * Created lazily on first access through the viewModels delegate, scoped to this fragment and
     * built with viewModelFactory.
     */
    val viewModel: StudyGuideViewModel by viewModels { viewModelFactory }
    val chapterPageSize = 12
    val compactScreenWidthDp = 600
    /**
     * Assigned only in onViewCreated; reading either listener earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chapterTabOnSelectedListener: TabSelectionListener
    lateinit var pageTabSelectedListener: TabSelectionListener
    /**
     * Non-null only from a successful onCreateView until onDestroyView; the !! accesses below
     * depend on that window.
     */
    var binding: ScreenViewHolder? = null

    companion object {
        /**
         * A single shared spec, so getPageId and getPageType always describe the same page.
         */
        val pageSpec = AuthPageSpec(21, 0)
    }

    override fun getPageId(): String = pageSpec.pageId()
    override fun getPageStatsLabels(): HashMap<String, String> = hashMapOf()
    override fun getPageType(): String = pageSpec.pageType()
    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
     * onPrepareOptionsMenu for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); setHasOptionsMenu(true) }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater); inflater.inflate(R.menu.hybrid_study_guide_menu, menu)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.hybrid_study_guide_fragment, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.appBarLayout
        // Each step sets missingId before its lookup, so a null result leaves missingId naming
        // exactly that view. For example, if the web view is absent, the throw below reports
        // hybrid_study_guide_webview.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout) != null) {
            missingId = R.id.chapter_tab_layout
            val chapterTabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.chapter_tab_layout)
            if (chapterTabLayout != null) {
                missingId = R.id.hybrid_study_guide_webview
                val webView = ViewBindings.findChildViewById<WebView>(view, R.id.hybrid_study_guide_webview)
                if (webView != null) {
                    missingId = R.id.pagination_back_button
                    val backButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.pagination_back_button)
                    if (backButton != null) {
                        missingId = R.id.pagination_background
                        val paginationBackground = ViewBindings.findChildViewById<View>(view, R.id.pagination_background)
                        if (paginationBackground != null) {
                            missingId = R.id.pagination_group
                            val paginationGroup = ViewBindings.findChildViewById<Group>(view, R.id.pagination_group)
                            if (paginationGroup != null) {
                                missingId = R.id.pagination_next_button
                                val nextButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.pagination_next_button)
                                if (nextButton != null) {
                                    missingId = R.id.pagination_tab_layout
                                    val paginationTabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.pagination_tab_layout)
                                    if (paginationTabLayout != null) {
                                        missingId = R.id.spinner
                                        val spinner = ViewBindings.findChildViewById<ProgressBar>(view, R.id.spinner)
                                        if (spinner != null) {
                                            missingId = uk.co.quarator.maf.R.id.toolbar
                                            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, uk.co.quarator.maf.R.id.toolbar)
                                            if (toolbar != null) {
                                                missingId = R.id.webview_coordinator_layout
                                                // The coordinator layout must exist but is not
                                                // passed into the binding.
                                                if (ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.webview_coordinator_layout) != null) {
                                                    // Assumes the layout's root is a ConstraintLayout;
                                                    // any other root type fails this cast with
                                                    // ClassCastException.
                                                    val root = view as ConstraintLayout
                                                    binding = ScreenViewHolder(
                                                        root, chapterTabLayout, webView, backButton, paginationBackground,
                                                        paginationGroup, nextButton, paginationTabLayout, spinner, toolbar
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; resources.getResourceName
        // turns the id into its name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Dropping the binding stops the fragment from holding views after they are destroyed; any
     * binding!! after this point throws until onCreateView runs again.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share -> {
                // The stat event is announced only when the latest pageDisplayedEvent payload has
                // an "eventLabels" entry that is a HashMap. Otherwise it is skipped, and the share
                // still goes ahead.
                viewModel.pageDisplayedEvent.value?.payload?.get("eventLabels")?.let { pageLabels ->
                    (pageLabels as? HashMap<String, String>)?.let { labels ->
                        val event = UserActionStatEvent.event("click", "share_cta", labels)
                        event.announce()
                    }
                }
                // onPrepareOptionsMenu shows the share item only when guideUrl is non-null, and
                // only while state is Ready.
                val sendIntent = Intent().apply { action = Intent.ACTION_SEND; putExtra(Intent.EXTRA_TEXT, "${viewModel.guideUrl.value}"); type = "text/plain" }
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)))
                true
            }
            R.id.add -> {
                // Disables the item and sets its icon alpha to 127 of 255, so it looks dimmed and
                // cannot be tapped again before the favourite request is sent.
                item.isEnabled = false
                item.icon?.alpha = 127
                val studyGuideId = viewModel.studyGuideId
                val listener = AddStudyGuideListener(viewModel)
                val client = viewModel.uasActionSender.createFavouritesManager()
                // Builds the favourite request keyed by uasUrn(studyGuideId), with type
                // "bitestudyguide" and label "favourited". CallbackAdapter routes the result to
                // AddStudyGuideListener.
                val request = RequestKeyBuilder()
                request.id = uasUrn(studyGuideId)
                request.type = "bitestudyguide"
                request.label = "favourited"
                client.sendFavouriteEvent(request.build(), CallbackAdapter(listener))
                // The add_cta stat is announced right after sending, whatever result the request
                // later brings.
                viewModel.pageDisplayedEvent.value?.payload?.get("eventLabels")?.let { pageLabels ->
                    (pageLabels as? HashMap<String, String>)?.let { labels ->
                        val event = UserActionStatEvent.event("click", "add_cta", labels)
                        event.announce()
                    }
                }
                true
            }
            R.id.remove -> {
                // Same dimming as the add path; the unfavourite request reuses the id and the
                // "bitestudyguide" type through UasActionSender.createUnfavourite.
                item.isEnabled = false
                item.icon?.alpha = 127
                val studyGuideId = viewModel.studyGuideId
                val listener = RemoveStudyGuideListener(viewModel)
                viewModel.uasActionSender.createFavouritesManager()
                    .sendFavouriteEvent(UasActionSender.createUnfavourite(studyGuideId, "bitestudyguide"), CallbackAdapter(listener))
                viewModel.pageDisplayedEvent.value?.payload?.get("eventLabels")?.let { pageLabels ->
                    (pageLabels as? HashMap<String, String>)?.let { labels ->
                        val event = UserActionStatEvent.event("click", "remove_cta", labels)
                        event.announce()
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Visibility is changed only in the Ready state; in any other state the items keep the
        // visibility they already had. In Ready, if mediatorState is null, neither == false nor ==
        // true holds, so both add and remove are hidden.
        if (viewModel.state.value == Ready) {
            menu.findItem(R.id.share).isVisible = viewModel.guideUrl.value != null
            menu.findItem(R.id.add).isVisible = viewModel.mediatorState.value == false
            menu.findItem(R.id.remove).isVisible = viewModel.mediatorState.value == true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(binding!!.toolbar)
            activity.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                binding!!.toolbar.setNavigationContentDescription(R.string.back)
                binding!!.toolbar.setNavigationOnClickListener(BackButtonListener(activity, 2))
            }
        }
        // binding is non-null here because onCreateView returned normally before onViewCreated
        // runs.
        binding!!.bannerView.settings.javaScriptEnabled = true
        binding!!.bannerView.webViewClient = HtmlWebViewClient(this, 2)
        binding!!.bannerView.setDownloadListener(StudyGuideDownloadListener(this))
        binding!!.bannerView.webChromeClient = ProgressWebChromeClient(this, 0)
        viewModel.run {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // and are added again the next time onViewCreated runs.
            state.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 2))
            title.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 3))
            guideUrl.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 4))
            mediatorState.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 5))
            progress.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 6))
            contentTypes.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 7))
            selectedChapterIndex.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 8))
            firstPageUrl.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 9))
            pageCount.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 0))
            pageIndex.observe(viewLifecycleOwner, StudyGuideObserver(this@CaldaRenFragment, 1))
            // The latest value of pageDisplayedEvent is also read in onOptionsItemSelected to get
            // the stat labels.
            pageDisplayedEvent.observe(viewLifecycleOwner, EventObserver())
        }
        // Initialises the lateinit tab listeners; these must be set before any code reads them.
        chapterTabOnSelectedListener = TabSelectionListener(this, 0)
        pageTabSelectedListener = TabSelectionListener(this, 1)
        binding!!.primaryButton.setOnClickListener(TabNavigationClickListener(this, 0))
        binding!!.secondaryButton.setOnClickListener(TabNavigationClickListener(this, 1))
    }
}
