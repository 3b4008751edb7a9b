/*
 * Shows the user's subject dashboard as a RecyclerView fed by the view model's combined result. It
 * uses one column or a two-column grid, picked from a boolean resource. The adapter starts empty,
 * and its whole list is replaced on each emission. The refresh spinner follows the view model's
 * isLoading, which refreshContent sets to true before resyncing programmes of study and back to
 * false afterwards.
 */
package app.config2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.dashboard2.SpacingItemDecoration
import app.navigation.TopicRefreshUrlRecipe
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.pages.PageFragment

class SubjectDashboardFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : PageFragment() {
    companion object {
        /**
         * The page type and id both come from this one recipe, shared by every instance.
         */
        val TAG = TopicRefreshUrlRecipe(18, 0)
    }

    override fun getPageType(): String = TAG.pageType()

    override fun getPageId(): String = TAG.pageId()

    /**
     * A new empty map is returned on each call, so this page reports no stats labels of its own.
     */
    override fun getPageStatsLabels(): HashMap<String, String> = hashMapOf<String, String>()

    val viewModel: DashboardViewModel by viewModels(
        factoryProducer = { viewModelFactory },
    )

    /**
     * Created once with this fragment, and then shared by the adapter and the swipe-to-refresh
     * listener.
     */
    private val callbacks = SettingsHolder(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dashboard_subject_fragment, // fragment xml
            container,
            false)

        // Is the width of the device big enough to show the dashboard in two columns?
        val columns = resources.getBoolean(R.bool.splitDashboardColumns).let {
            // A true resource value gives 2 columns, and false gives 1.
            if (it) {
                2
            } else {
                1
            }
        }

        root.findViewById<RecyclerView>(R.id.list).let { recyclerView ->
            val adapter = DashboardAdapter(emptyList(), callbacks)
            recyclerView.adapter = adapter

            // Tied to the view lifecycle, so updates stop when the view is destroyed. Every
            // emitted item must be a DashboardItem, or the casts in the holders fail later.
            viewModel.combinedResult.observe(viewLifecycleOwner) { items ->
                @Suppress("UNCHECKED_CAST")
                adapter.subjectDisplayables = items as List<DashboardItem>
                // With no diffing, every row is rebound on each emission.
                adapter.notifyDataSetChanged()
            }

            val layoutManager = when {
                columns > 1 -> {
                    // Only the grid uses the span lookup, so full-width item types matter only in
                    // two-column mode.
                    GridLayoutManager(recyclerView.context, columns).apply {
                        spanSizeLookup = SubjectSpanSizeLookup(adapter)
                    }
                }
                else -> {
                    LinearLayoutManager(recyclerView.context)
                }
            }

            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context.resources.getDimensionPixelSize(R.dimen.dashboard_column_offset), 1))
        }

        // Refresh spinner
        val swipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        viewModel.isLoading.observe(viewLifecycleOwner) { swipeRefreshLayout.isRefreshing = it }

        swipeRefreshLayout.setOnRefreshListener { callbacks.refreshContent() }
        return root
    }

    /**
     * Fetches the user's subjects again. The list follows from the stored programmes of study.
     */
    fun refreshContent() {
        // Set before the launch so the spinner shows at once, on the calling thread.
        viewModel.isLoading.value = true
        // viewModelScope ties the sync to the view model rather than to the view, so it can
        // outlive this fragment's view.
        viewModel.viewModelScope.launch {
            viewModel.mySubjectsToRoomDataSynchroniser.refreshProgrammeOfStudy()
            viewModel.isLoading.value = false
        }
    }

}
