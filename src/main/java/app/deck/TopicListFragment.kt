/*
 * Page that loads a topic list from a service and shows it with an optional current-exam row and
 * an edit button. onViewCreated attaches an empty MultiViewAdapter and sets up the toolbar.
 * onActivityCreated then binds a view model from memory or saved state, or else shows the spinner
 * and locates the service. From there, ServiceLocatorCallback and TopicFetchListener lead to
 * bindTopic. Any failure calls showRetryDialog, which registers RetryLambda for the retry event so
 * the load can start again.
 */
package app.deck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exam.TopicListViewModel
import app.exam.TopicViewModel
import app.lists.MultiViewAdapter
import uk.co.quarator.maf.BaseActivity
import app.tellenia.BackPressClickListener
import app.ui.dialog.NetworkErrorDialogFragment
import com.google.android.material.appbar.AppBarLayout
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.events.ShowDialogFragmentEvent
import uk.co.quarator.maf.events.ShowConfiguredPageEvent
import uk.co.quarator.maf.pages.PageFragment
import androidx.viewbinding.ViewBindings as ViewFinder
import views.TopicListBinding

/**
 * A fragment representing a list of Items.
 */
class TopicListFragment : PageFragment() {

    /**
     * Created empty in onViewCreated; bindTopic swaps in the topics and refreshes it.
     */
    var adapter: MultiViewAdapter? = null
    /**
     * The last loaded view model; bindTopic sets it even when there is no view, and it is written
     * to the saved state.
     */
    var viewModel: TopicListViewModel? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; it holds the views that bindTopic and the
     * retry path update.
     */
    var binding: TopicListBinding? = null
    private var topic: TopicViewModel? = null
    /**
     * A span count of 1 or less gives a linear list; anything higher gives a grid with that many
     * columns.
     */
    val spanCount = 1
    val clickListener = app.deck.ModelHolder(this)

    fun showRetryDialog() {
        // Skipped when the fragment is detached, so then no retry is registered and no dialog is
        // shown.
        if(activity != null) {
            // Registers retryAction for RETRY_EVENT_TYPE through the bus's one-shot registration;
            // kind 0 makes the wrapper call it as a function.
            MAFEventBus.getInstance().registerOneShot(
                "RETRY_EVENT_TYPE",
                CallbackWrapper(retryAction, 0)
            )
            ShowDialogFragmentEvent.event(NetworkErrorDialogFragment()).announce()
        }
    }

    /**
     * Property initializers run during construction, so this handler exists before any callback
     * can call showRetryDialog.
     */
    val retryAction:(MAFEventBus.Event) -> Unit = RetryLambda(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_topic_list, container, false)
        // Bind the views by hand; a missing one fails with its resource name.
        var missingId = R.id.appBarLayout2
        // Views are looked up in a fixed order; appBarLayout2, constraintLayout and divider are
        // checked for presence only and are not kept.
        if (ViewFinder.findChildViewById(view, R.id.appBarLayout2) as AppBarLayout? != null) {
            missingId = R.id.constraintLayout
            if (ViewFinder.findChildViewById(view, R.id.constraintLayout) as ConstraintLayout? != null) {
                missingId = R.id.divider
                if (ViewFinder.findChildViewById<View>(view, R.id.divider) != null) {
                    missingId = R.id.edit_button
                    val editButton = ViewFinder.findChildViewById(view, R.id.edit_button) as Button?
                    if (editButton != null) {
                        missingId = R.id.edit_exam_layout
                        val editExamLayout = ViewFinder.findChildViewById(view, R.id.edit_exam_layout) as LinearLayout?
                        if (editExamLayout != null) {
                            missingId = R.id.list
                            val list = ViewFinder.findChildViewById(view, R.id.list) as RecyclerView?
                            if (list != null) {
                                missingId = R.id.second_line_exam_text
                                val secondLineExamText = ViewFinder.findChildViewById(view, R.id.second_line_exam_text) as TextView?
                                if (secondLineExamText != null) {
                                    missingId = R.id.spinner
                                    val spinner = ViewFinder.findChildViewById(view, R.id.spinner) as ProgressBar?
                                    if (spinner != null) {
                                        missingId = uk.co.quarator.maf.R.id.toolbar
                                        val toolbar = ViewFinder.findChildViewById(view, uk.co.quarator.maf.R.id.toolbar) as Toolbar?
                                        if (toolbar != null) {
                                            val root = view as CoordinatorLayout
                                            binding = TopicListBinding(
                                                root, editButton, editExamLayout, list,
                                                secondLineExamText, spinner, toolbar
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
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held; bindTopic checks for null, so a fetch that
        // finishes later only stores its view model.
        binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Data sources are tried in this order: a view model already in memory, then one from the
        // saved state, then a new service lookup with the spinner showing.
        val vm = viewModel
        if (vm != null) {
            bindTopic(vm)
        } else if (null == savedInstanceState) {
            binding!!.spinner.visibility = View.VISIBLE
            MAFApplicationEnvironment.getInstance().locateService(serviceId, ServiceLocatorCallback(this))
        } else {
            val viewModelFromBundle = savedInstanceState.getParcelable<TopicListViewModel>(
                PAGE_VIEW_MODEL_KEY
            )
            // Saved state without a view model, such as state saved before any load finished,
            // falls back to a fresh fetch.
            if (viewModelFromBundle != null) {
                bindTopic(viewModelFromBundle)
            } else {
                binding!!.spinner.visibility = View.VISIBLE
                MAFApplicationEnvironment.getInstance().locateService(serviceId, ServiceLocatorCallback(this))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved until a view model has loaded, which makes onActivityCreated fetch
        // again.
        viewModel?.let { outState.putParcelable(PAGE_VIEW_MODEL_KEY, it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.close -> {
                DismissModalPageStackEvent.event().announce()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Asks the bus to drop the retry registration for RETRY_EVENT_TYPE when the page pauses,
        // passing a new wrapper around the same retryAction with kind 1.
        MAFEventBus.getInstance().unregisterOneShot(
            "RETRY_EVENT_TYPE",
            CallbackWrapper(retryAction, 1)
        )
    }

    fun bindTopic(pageViewModel: TopicListViewModel) {
        // Stored before the early return so the model stays available to onSaveInstanceState and a
        // later onActivityCreated even when the view is gone.
        viewModel = pageViewModel
        if (activity == null || binding == null) return

        // Skipped if onViewCreated has not yet created the adapter.
        adapter?.let {
            it.data = pageViewModel.topics
            it.notifyDataSetChanged()
        }
        // Sets the activity title, though onViewCreated turned off title display in the action
        // bar.
        activity?.title = pageViewModel.label
        // The exam row shows only when the model has an exam view model; otherwise it is GONE and
        // takes no space.
        binding!!.editExamLayout.visibility = when (pageViewModel.examViewModel != null) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // The value is null when there is no exam or no current exam, which leaves the text empty.
        binding!!.secondLineExamText.text = pageViewModel.examViewModel?.currentExam?.label
        // Hides the spinner that onActivityCreated or RetryLambda showed, once data is bound.
        binding!!.spinner.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.let { binding_ ->
            with(binding_.list) {
                layoutManager = if (spanCount <= 1) {
                    LinearLayoutManager(context)
                } else {
                    GridLayoutManager(context, spanCount)
                }
                // Starts empty; data arrives later through bindTopic.
                this@TopicListFragment.adapter = MultiViewAdapter(emptyList(), clickListener)
                adapter = this@TopicListFragment.adapter
            }
            // Opens the content container list for topic as a configured page.
            binding_.editButton.setOnClickListener {
                ShowConfiguredPageEvent.event(
                    ContentContainerListFragment.newInstance(topic)
                ).announce()
            }
            val activity_ = (activity as BaseActivity?)
            if (activity_ != null) {
                activity_.setSupportActionBar(binding_.toolbar)
            }
            if (activity_ != null) {
                activity_.title = ""
            }
            if (activity_ != null && activity_.supportActionBar != null) {
                val mySupportActionBar = activity_.supportActionBar
                mySupportActionBar!!.setDisplayShowTitleEnabled(false)
                mySupportActionBar.setDisplayHomeAsUpEnabled(true)
                mySupportActionBar.setHomeButtonEnabled(true)
                binding_.toolbar.setNavigationContentDescription(R.string.back)
                binding_.toolbar.setNavigationOnClickListener(BackPressClickListener(activity_, 4))
            }
        }
    }

    companion object {
        /**
         * The serialization (saved instance state) Bundle key representing the
         * current page view model
         */
        private const val PAGE_VIEW_MODEL_KEY = "topic_view_model_key"
    }
}
