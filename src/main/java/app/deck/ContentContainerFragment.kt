/*
 * Shows the ContentContainer passed in the fragment arguments as a grid list under a toolbar.
 * onCreate reads the container and turns on the options menu, and onCreateView inflates the layout
 * and builds the binding by hand. onViewCreated runs after that and sets up the grid layout
 * manager, span lookup, adapter, decoration and toolbar. The binding lives only from onCreateView
 * to onDestroyView, so code between those calls reads it with !!. The close menu item announces a
 * dismiss of the whole modal page stack.
 */
package app.deck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.exam.ContentContainer
import com.google.android.material.appbar.AppBarLayout
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.pages.PageFragment
import app.databinding.ContentContainerListBinding as ToolbarViewHolder
import app.tellenia.BackPressClickListener

class ContentContainerFragment : PageFragment() {
    /**
     * Stays null when the arguments lack a "contentContainer" entry, and then no adapter is
     * attached.
     */
    private var contentContainer: ContentContainer? = null
    private var binding:ToolbarViewHolder?=null
    /**
     * Starting span count for the grid; onViewCreated replaces it on the layout manager with the
     * resource value.
     */
    private val spanCount = 2
    /**
     * Created once per fragment and given to every ContentAdapter this fragment builds.
     */
    private val blockListener = FragmentHolder(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With no arguments at all, contentContainer keeps its null default.
        arguments?.let {
            it.run {
                contentContainer = getParcelable("contentContainer")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu,menu)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_contentcontainer_list, container, false)
        // id of the first required child that could not be found
        var missingId = R.id.appBarLayout2
        // Each nested check sets missingId before looking up the next child, so a failed lookup
        // leaves missingId naming exactly that child. For example, if the RecyclerView is absent,
        // the exception reports R.id.content_container_list.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout2) != null) {
            missingId = R.id.constraintLayout
            val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout)
            if (constraintLayout != null) {
                missingId = R.id.content_container_list
                val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_container_list)
                if (listView != null) {
                    missingId = uk.co.quarator.maf.R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, uk.co.quarator.maf.R.id.toolbar)
                    if (toolbar != null) {
                        // The layout root must be a CoordinatorLayout, or this cast throws.
                        val root = view as CoordinatorLayout
                        val binding = ToolbarViewHolder(root, constraintLayout, listView, toolbar, 0)
                        this.binding = binding

                        return root
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the destroyed view tree is not held while the fragment lives on; a
        // binding!! read after this point throws.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.close) {
            // Returning true marks the close item as handled, so other items fall through to the
            // superclass.
            DismissModalPageStackEvent.event().announce()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView set binding, and it runs before this method.
        val rv = binding!!.listView


        rv.layoutManager = GridLayoutManager(rv.context, spanCount).apply {
            // Inside apply, spanCount is the GridLayoutManager's property, not the fragment's
            // field, so the resource value replaces the 2 passed to the constructor; the !! throws
            // if resources is null.
            this.spanCount = rv.context.resources?.getInteger(R.integer.content_container_span_count)!!
            spanSizeLookup = ContentSpanSizeLookup(this@ContentContainerFragment)
        }

        // Without a container no adapter is set, and the list shows nothing.
        contentContainer?.let {
            rv.adapter = ContentAdapter(it,blockListener)
        }

        rv.addItemDecoration(DeckItemDecoration(this))

        // The cast is nullable only for a null activity; a non-null activity that is not an
        // AppCompatActivity throws ClassCastException here.
        val baseActivity = activity as AppCompatActivity?
        baseActivity?.setSupportActionBar(binding!!.toolbar)
        if (baseActivity != null) {
            // The title is null when no container was passed.
            baseActivity.setTitle(contentContainer?.label)
         }

        val ab = baseActivity?.supportActionBar
        if (ab != null) {
            ab.show()
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            binding!!.toolbar.setNavigationContentDescription(R.string.back)
            // Taps on the toolbar's navigation icon go to BackPressClickListener, separately from
            // the close menu item.
            binding!!.toolbar.setNavigationOnClickListener(BackPressClickListener(baseActivity, 1))
        }
    }

    companion object {
        private const val defaultIndex = 0
    }
}
