/*
 * Shows saved items in a RecyclerView with filter chips, multi-select editing, swipe-to-refresh
 * and an upsell group. onCreateView builds the binding by hand, onViewCreated asks for the first
 * refresh, and onActivityCreated then wires the adapter, the SelectionTracker and the view-model
 * observers. Both of those steps rely on the binding already being set. Refresh results come back
 * over the event bus through listeners that are live only between onStart and onStop. Counts shown
 * to the user are the selection size minus one.
 */
package app.dashboard.saved

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.dashboard2.SpacingItemDecoration
import app.events.EventFactory
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import uk.co.quarator.solmevan.OneShotEventObserver
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.pages.PageFragment
import views.SavedDashboardBinding

class SavedDashboardFragment(private val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With two columns when the boolean resource is set and an activity is attached, otherwise
        // a single vertical list.
        val layoutManager = if (activity != null && requireActivity().resources.getBoolean(R.bool.splitDashboardColumns)) {
            GridLayoutManager(context, 2)
        } else {
            LinearLayoutManager(context)
        }
        // The adapter is created before the tracker because the key provider below is built from
        // it.
        viewAdapter = AddedItemsAdapter()
        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = viewAdapter
            this.addItemDecoration(SpacingItemDecoration(this.resources.getDimensionPixelSize(R.dimen.dashboard_row_padding_horizontal), 0))
            this.addOnItemTouchListener(TouchInterceptor())
        }
        // String keys with string storage let the tracker write the selection into the saved-state
        // bundle and read it back in onViewStateRestored.
        val builder = SelectionTracker.Builder<String>("added-edit-selection", binding!!.recyclerView, AddedItemKeyProvider(viewAdapter), TouchItemLookup(binding!!.recyclerView, 0), StorageStrategy.createStringStorage())
        builder.withOnItemActivatedListener(ItemActivationHandler(this))
        selectionTracker = builder.build()

        // The adapter keeps a reference to the tracker.
        viewAdapter.selectionTracker = selectionTracker
        selectionTracker.addObserver(SelectionObserver(this, 0))

        getViewModel().filteredItems.observe(viewLifecycleOwner, StateChangeObserver(this, 0))
        getViewModel().editModeState.observe(viewLifecycleOwner, StateChangeObserver(this, 1))
        getViewModel().selectedItems.observe(viewLifecycleOwner, OneShotEventObserver {
            // The quantity excludes one key, so a selection of size 4 produces the plural for 3.
            val toastText = resources.getQuantityString(R.plurals.saved_page_snackbar_text_success, selectionTracker.selection.size() - 1, selectionTracker.selection.size() - 1)
            // The one-shot listener is registered before the refresh request is announced, so the
            // completion event cannot arrive before anything is listening for it.
            MAFEventBus.instance.registerOneShot("savedDataRefreshCompleteEvent", oneShotRefreshListener)
            EventFactory.savedDataRequestRefreshEvent().announce()
            // A duration of -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(binding!!.recyclerView, toastText, -1).show()
        })
        getViewModel().newDeleteRequests.observe(viewLifecycleOwner,
            OneShotEventObserver {
                // On a failed delete request this puts the controls back: it re-enables the remove
                // item and the cancel button, unfreezes the list, stops the spinner and shows an
                // error snackbar.
                actionMode?.menu?.findItem(R.id.action_remove)?.isEnabled = true
                binding!!.cancelButton.isEnabled = true
                binding!!.recyclerView.setLayoutFrozen(false)
                binding!!.swipeRefreshLayout.isRefreshing = false
                Snackbar.make(binding!!.recyclerView, getString(R.string.saved_page_snackbar_text_error), -1).show()
            })
        // One handler class serves both buttons, told apart by the int: 0 for edit and 1 for
        // cancel.
        binding!!.editButton.setOnClickListener(ClickHandler(this, 0))
        binding!!.cancelButton.setOnClickListener(ClickHandler(this, 1))
        // The same handler type also reacts to chip selection changes.
        binding!!.chipGroup.setOnCheckedChangeListener(ItemActivationHandler(this))
    }

    /**
     * Each required child is looked up in a fixed order, and the first one that is missing ends
     * the chain. For example, if edit_button is absent, missingId still holds R.id.edit_button
     * when the exception is thrown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dashboard_saved, container, false)
        // id of the required child view that is checked next; reported if it is missing
        var missingId = R.id.added_filter_chip_group
        val chipGroup = ViewBindings.findChildViewById<ChipGroup>(view, R.id.added_filter_chip_group)
        if (chipGroup != null) {
            missingId = R.id.all_chip
            // Some views, such as all_chip, flashcards_chip, the upsell image and the upsell
            // texts, are only checked for presence and are not passed into the binding.
            if (ViewBindings.findChildViewById<Chip>(view, R.id.all_chip) != null) {
                missingId = uk.co.quarator.maf.R.id.cancel_button
                val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, uk.co.quarator.maf.R.id.cancel_button)
                if (cancelButton != null) {
                    missingId = R.id.edit_button
                    val editButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.edit_button)
                    if (editButton != null) {
                        missingId = R.id.flashcards_chip
                        if (ViewBindings.findChildViewById<Chip>(view, R.id.flashcards_chip) != null) {
                            missingId = R.id.recycler_view
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                            if (recyclerView != null) {
                                missingId = R.id.revise_chip
                                val reviseChip = ViewBindings.findChildViewById<Chip>(view, R.id.revise_chip)
                                if (reviseChip != null) {
                                    missingId = R.id.save_for_later_upsell_group
                                    val upsellGroup = ViewBindings.findChildViewById<Group>(view, R.id.save_for_later_upsell_group)
                                    if (upsellGroup != null) {
                                        missingId = R.id.save_for_later_upsell_image_view
                                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.save_for_later_upsell_image_view) != null) {
                                            missingId = R.id.save_for_later_upsell_text_view_1
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.save_for_later_upsell_text_view_1) != null) {
                                                missingId = R.id.save_for_later_upsell_text_view_2
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.save_for_later_upsell_text_view_2) != null) {
                                                    missingId = R.id.swipe_refresh_layout
                                                    val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh_layout)
                                                    if (swipeRefreshLayout != null) {
                                                        missingId = R.id.swipe_refresh_top_barrier
                                                        val barrier = ViewBindings.findChildViewById<Barrier>(view, R.id.swipe_refresh_top_barrier)
                                                        if (barrier != null) {
                                                            // The cast throws a ClassCastException if the
                                                            // layout's root is not a ConstraintLayout.
                                                            val root = view as ConstraintLayout
                                                            binding = SavedDashboardBinding(root, chipGroup, cancelButton, editButton, recyclerView, reviseChip, upsellGroup, swipeRefreshLayout, barrier)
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
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the reference to the destroyed view hierarchy. Any later
        // binding!! access throws until onCreateView runs again.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved selection is read back by onViewStateRestored.
        selectionTracker.onSaveInstanceState(outState)
    }

    fun setUpsellVisible(visible: Boolean) {
        if (visible) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden group takes no space.
            binding!!.upsellGroup.setVisibility(0)
        } else {
            binding!!.upsellGroup.setVisibility(8)
        }
    }

    override fun onStart() {
        super.onStart()
        // These listeners receive events only while the fragment is started.
        MAFEventBus.instance.register("savedDataRefreshCompleteEvent", refreshCompleteListener)
        MAFEventBus.instance.register("savedTabUnselectedEvent", tabUnselectedListener)
    }

    override fun onStop() {
        super.onStop()
        MAFEventBus.instance.unregister("savedDataRefreshCompleteEvent", refreshCompleteListener)
        MAFEventBus.instance.unregister("savedTabUnselectedEvent", tabUnselectedListener)
        // The one-shot listener is also removed here, in case its completion event never arrived
        // before the fragment stopped.
        MAFEventBus.instance.unregisterOneShot("savedDataRefreshCompleteEvent", oneShotRefreshListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is shown at once for the first refresh request, and pull-to-refresh sends
        // the same request again.
        binding!!.swipeRefreshLayout.isRefreshing = true
        EventFactory.savedDataRequestRefreshEvent().announce()
        binding!!.swipeRefreshLayout.setOnRefreshListener {
            EventFactory.savedDataRequestRefreshEvent().announce()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        selectionTracker.onRestoreInstanceState(savedInstanceState)
    }

    fun getViewModel(): YourContentViewModel {
        // The view model is created through viewModelFactory on first access and is scoped to this
        // fragment.
        return viewModelLazy.value
    }

    fun clearSelection() {
        selectionTracker.clearSelection()
        viewAdapter.selectionEnabled = false
        // Every row is rebound so that rows drawn in selection mode redraw without it.
        viewAdapter.notifyItemRangeChanged(0, viewAdapter.itemCount)
    }

    companion object {
        const val MENU_DELETE_ITEM_ID = 0
    }

    private val viewModelLazy = viewModels<YourContentViewModel> { viewModelFactory }
    /**
     * Each listener is a distinct instance held in a field, so unregister receives the same object
     * that register did. The int picks the behaviour of the shared consumer class.
     */
    private val refreshCompleteListener = RefreshEventConsumer(this, 0)
    private val oneShotRefreshListener = RefreshEventConsumer(this, 2)
    private val tabUnselectedListener = RefreshEventConsumer(this, 1)
    /**
     * May be null, so callers reach its menu through safe calls.
     */
    var actionMode: ActionMode? = null
    /**
     * Set in onActivityCreated, so any access before that throws.
     */
    lateinit var selectionTracker: SelectionTracker<String>
    lateinit var viewAdapter: AddedItemsAdapter
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    var binding: SavedDashboardBinding? = null

}
