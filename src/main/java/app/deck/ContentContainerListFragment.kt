/*
 * Page that lists a topic's content containers under a toolbar with a close action. newInstance
 * stores the topic in the arguments, onCreate reads it back, and onCreateView inflates the layout
 * and checks its views into binding. onViewCreated then attaches a MultiViewAdapter and makes the
 * toolbar the activity's action bar. onViewCreated dereferences binding with !!, so it depends on
 * onCreateView having set it first.
 */
package app.deck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.exam.TopicViewModel
import app.lists.MultiViewAdapter
import uk.co.quarator.maf.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.pages.PageFragment
import androidx.viewbinding.ViewBindings as ViewFinder
import app.databinding.ContentContainerListBinding as ToolbarViewHolder
import app.tellenia.BackPressClickListener

/**
 * A fragment representing a list of Items.
 */
class ContentContainerListFragment : PageFragment() {

    /**
     * Read from the arguments in onCreate; it stays null when there are no arguments or no topic
     * was passed.
     */
    var topic: TopicViewModel? = null
    var binding: ToolbarViewHolder? = null
    /**
     * Passed as the second argument of the MultiViewAdapter created in onViewCreated.
     */
    val itemListener = PlaceholderCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to be called, which is where the close menu is
        // inflated.
        setHasOptionsMenu(true)
        arguments?.let {
            topic = it.getParcelable<TopicViewModel>(ARG_TOPIC)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contentcontainerlist_list, container, false)
        // Bind the views by hand; a missing one fails with its resource name.
        var missingId = R.id.appBarLayout2
        // appBarLayout2 is only checked for presence and is not kept in the binding.
        if (ViewFinder.findChildViewById(view, R.id.appBarLayout2) as AppBarLayout? != null) {
            missingId = R.id.constraintLayout
            val constraintLayout = ViewFinder.findChildViewById(view, R.id.constraintLayout) as ConstraintLayout?
            if (constraintLayout != null) {
                missingId = R.id.content_container_list
                val contentContainerList = ViewFinder.findChildViewById(view, R.id.content_container_list) as RecyclerView?
                if (contentContainerList != null) {
                    // The toolbar id comes from the library's R class, not the app's.
                    missingId = uk.co.quarator.maf.R.id.toolbar
                    val toolbar = ViewFinder.findChildViewById(view, uk.co.quarator.maf.R.id.toolbar) as Toolbar?
                    if (toolbar != null) {
                        val root = view as CoordinatorLayout
                        binding = ToolbarViewHolder(root, constraintLayout, contentContainerList, toolbar, 1)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.close -> {
                // Close dismisses the whole modal page stack by announcing an event, and the item
                // is reported as handled.
                DismissModalPageStackEvent.event().announce()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no topic or no containers, the list gets no adapter and stays empty.
        if (topic?.contentContainers != null) {
            binding!!.listView.adapter = MultiViewAdapter(
                topic?.contentContainers!!,
                itemListener
            )
        }
        val activity = (activity as BaseActivity?)
        if (activity != null) {
            activity.setSupportActionBar(binding!!.toolbar)
        }
        if (activity != null) {
            // The title is set on the activity, but showing it in the action bar is turned off
            // below.
            activity.title = topic?.label
        }
        // Runs only when the activity exists and has a support action bar, which the toolbar set
        // above provides.
        if (activity != null && activity.supportActionBar != null) {
            val mySupportActionBar = activity.supportActionBar
            mySupportActionBar!!.setDisplayShowTitleEnabled(false)
            mySupportActionBar.setDisplayHomeAsUpEnabled(true)
            mySupportActionBar.setHomeButtonEnabled(true)
            // Gives the navigation icon an accessible label and makes its clicks go back.
            binding!!.toolbar.setNavigationContentDescription(R.string.back)
            binding!!.toolbar.setNavigationOnClickListener(BackPressClickListener(activity, 2))
        }
    }

    companion object {

        /**
         * Bundle key that newInstance and onCreate share for the topic parcelable.
         */
        const val ARG_TOPIC = "topic"

        /**
         * Builds the fragment with the topic in its arguments; a null topic leaves topic null
         * after onCreate.
         */
        fun newInstance(container: TopicViewModel?) =
            ContentContainerListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TOPIC, container)
                }
            }
    }
}
