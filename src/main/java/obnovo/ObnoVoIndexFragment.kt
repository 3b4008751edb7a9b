/*
 * Shows an index of items with subject filter chips on a modal page. onCreateView binds the
 * required views into a binding that is kept until onDestroyView. onActivityCreated makes the
 * toolbar the action bar with back navigation. onViewCreated wires the list adapter and the chip
 * helper to the lessons combined with the current filter, and observes the title and UI state
 * through ObnoVoObserver. Every binding!! access relies on running between onCreateView and
 * onDestroyView.
 */
package obnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.ChipGroup
import app.authui.MultiCaseLambda
import app.tellenia.BackPressClickListener
import app.deck.ExamListAdapter
import app.holder.SharedHelper
import androidx.appcompat.app.AppCompatActivity as BaseActivity2
import app.dashboard.ViewUpdateObserver
import views.AddedItemCellBinding
import listener.GlobalLayoutCallback
import app.navigation.TopicRefreshUrlRecipe as AvatarLoader
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.pages.PageFragment

/**
 * The view model is created lazily from the supplied factory the first time viewModel is read.
 */
class ObnoVoIndexFragment(private val viewModelFactory: ViewModelProvider.Factory) :
    PageFragment() {

    val viewModel by viewModels<ObnoVoIndexViewModel> { viewModelFactory }
    var binding: AddedItemCellBinding? = null
    private val callbacks = FilterSelection(this)

    override fun getPageId() = pageDetails.pageId()

    override fun getPageType() = pageDetails.pageType()

    /**
     * Returns a fresh empty map on each call, so this page reports no stats labels.
     */
    override fun getPageStatsLabels(): HashMap<String, String> {
        return HashMap()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The host must be an AppCompatActivity or this cast throws; a null activity skips the
        // toolbar setup.
        val activity = activity as BaseActivity2?
        activity?.setSupportActionBar(binding!!.toolbar as Toolbar)
        // The title is blanked and hidden here; the page title is written to the toolbar by
        // ObnoVoObserver kind 0.
        activity?.title = ""
        activity?.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            (binding!!.toolbar as Toolbar).setNavigationContentDescription(R.string.back)
            (binding!!.toolbar as Toolbar).setNavigationOnClickListener(BackPressClickListener(activity, 5))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked, so the
        // close item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_daily_lessons_index, container, false)

        // Tracks the id of the view being looked up, for the error message below
        var missingId = R.id.appBarLayout
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        if (appBarLayout != null) {
            missingId = R.id.chip_group
            val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group)
            if (chipGroup != null) {
                missingId = R.id.chips_scroll_view
                val chipsScrollView = view.findViewById<HorizontalScrollView>(R.id.chips_scroll_view)
                if (chipsScrollView != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                    if (recyclerView != null) {
                        missingId = R.id.spinner
                        val spinner = view.findViewById<ProgressBar>(R.id.spinner)
                        if (spinner != null) {
                            missingId = uk.co.quarator.maf.R.id.toolbar
                            val toolbar = view.findViewById<Toolbar>(uk.co.quarator.maf.R.id.toolbar)
                            if (toolbar != null) {
                                // The layout root must be a ConstraintLayout, otherwise this cast
                                // throws.
                                val layout = view as ConstraintLayout
                                binding = AddedItemCellBinding(
                                    layout,
                                    chipGroup,
                                    chipsScrollView,
                                    recyclerView,
                                    spinner,
                                    toolbar,
                                    1
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then names that view.
        // For example, a layout without recycler_view reports recycler_view here.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means any later binding!! call throws instead of touching
        // destroyed views.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item dismisses the whole modal page stack through an announced event and
        // consumes the click; other items fall through to the superclass.
        return if (item.itemId == R.id.close) {
            DismissModalPageStackEvent.event().announce()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.recyclerView as RecyclerView).viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutCallback(this, 2))
        val layoutManager = LinearLayoutManager(context)
        val adapter = ExamListAdapter(callbacks)
        // setHasFixedSize(true) lets the RecyclerView skip measuring its own size again when the
        // adapter contents change.
        with(binding!!.recyclerView as RecyclerView) {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = adapter
        }

        viewModel.titleLiveData.observe(viewLifecycleOwner, ObnoVoObserver(this, 0))
        // Lessons and filter are combined twice with different LessonListBuilder kinds: kind 0
        // feeds the list adapter, and kind 1 feeds the chip helper built just below.
        LiveDataCombiner.combine(viewModel.lessonsLiveData, viewModel.filterLiveData, LessonListBuilder(viewModel, 0))
            .observe(viewLifecycleOwner, ViewUpdateObserver(adapter, 5))
        val helper = SharedHelper(requireContext(), binding!!.chipGroup as ChipGroup, MultiCaseLambda(this, 4))
        LiveDataCombiner.combine(viewModel.lessonsLiveData, viewModel.filterLiveData, LessonListBuilder(viewModel, 1))
            .observe(viewLifecycleOwner, ViewUpdateObserver(helper, 6))
        // The UI state drives the spinner, the chip row, the retry snackbar and queued actions
        // through ObnoVoObserver kind 1.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, ObnoVoObserver(this, 1))
    }

    companion object {
        /**
         * The shared page identity used by getPageId and getPageType; JvmField exposes it to Java
         * as a static field.
         */
        @JvmField
        val pageDetails = AvatarLoader(20, 0)
    }
}
