/*
 * Feeds a page view model's containers into a RecyclerView as collection item and section cards,
 * lets the user select and deselect items by tapping, and supports drag reordering. RecyclerView
 * asks for counts, ids and view types, creates a ContainerViewHolder per type and binds the
 * container at each position. A drag handle on item cards starts a drag through
 * OnStartDragListener, and each move swaps the two entries and announces the move for
 * accessibility. Selection changes and blocked clicks are reported to the
 * ManageListRecyclerAdapterListener.
 */
package uk.co.quarator.maf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.containers.adapters.ContainerViewHolder;
import uk.co.quarator.maf.pages.checklist.ManageListRecyclerAdapterListener;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentViewModel;
import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainer;
import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainerViewModel;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.reorderablelist.ItemTouchHelperAdapter;
import uk.co.quarator.maf.view.reorderablelist.OnStartDragListener;

public class ManageListRecyclerAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * Read at bind time, so changing it through setReorderable does not refresh rows that are
     * already bound.
     */
    private boolean isReorderable;
    private final OnStartDragListener onStartDragListener;
    private ContainerPageViewModel pageViewModel;
    /**
     * Indexed by view type: entry 0 must stay the item card and entry 1 the section card, to match
     * the numbers returned by findItemViewType.
     */
    private final List<ContainerViewType> containerViewTypes = new ArrayList<>();
    private ManageListRecyclerAdapterListener manageListRecyclerAdapterListener;
    /**
     * Checked when a click happens, so disableClick and enableClick take effect on existing rows
     * without rebinding.
     */
    private boolean hasClickAction = true;
    private View view;

    public ManageListRecyclerAdapter(ContainerPageViewModel pageViewModel, ManageListRecyclerAdapterListener adapterListener, OnStartDragListener onStartDragListener, View view) {
        this.pageViewModel = pageViewModel;
        this.manageListRecyclerAdapterListener = adapterListener;
        this.onStartDragListener = onStartDragListener;
        this.view = view;
        // Value 2 is the platform's IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip
        // the given view itself.
        ViewCompat.setImportantForAccessibility(view, 2);
        containerViewTypes.add(new ContainerViewType("collection_item_Card", false));
        containerViewTypes.add(new ContainerViewType("collection_section_Card", false));
    }

    private int findItemViewType(int position) {
        // The case-insensitive match gives 0 for item cards, so "COLLECTION_ITEM_CARD" also gives
        // 0; every other container type, not only sections, falls to 1.
        return "collection_item_Card".equalsIgnoreCase(pageViewModel.getContainer(position).getContainerType()) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return pageViewModel.getContainerCount();
    }

    @Override
    public long getItemId(int position) {
        return pageViewModel.getContainer(position).getUniqueContainerId();
    }

    @Override
    public int getItemViewType(int position) {
        return findItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always returning a ContainerViewHolder.
        onBindViewHolder((ContainerViewHolder) holder, position);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move from 2 to 5 gives "below", and a move from 5 to 2 gives "above".
        String ontoItem = fromPosition < toPosition ? "below" : "above";
        // Titles are read before the swap, while each position still holds its original item; both
        // positions are assumed to hold collection item view models.
        Object[] values = {
                ((CollectionItemContainerViewModel) pageViewModel.getContainerList().get(fromPosition)).getItemTitleViewModel().getItemTitle(),
                ontoItem,
                ((CollectionItemContainerViewModel) pageViewModel.getContainerList().get(toPosition)).getItemTitleViewModel().getItemTitle()
        };
        // Swaps the list entries first, then tells RecyclerView so the on-screen rows move to
        // match.
        Collections.swap(pageViewModel.getContainerList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        String announcementText = view.getContext().getString(R.string.on_move_draggable_item_announce, values);
        // Speaks only when accessibility is enabled; interrupt cuts off any speech in progress, so
        // the latest move is heard instead of a queue of them.
        if(((AccessibilityManager)view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
            ((AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).interrupt();
            view.announceForAccessibility(announcementText);

        }
        return true;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((ContainerViewHolder) holder);
    }

    public void setPageViewModel(ContainerPageViewModel pageViewModel) {
        this.pageViewModel = pageViewModel;
        notifyDataSetChanged();
    }

    public void setReorderable(boolean isReorderable) {
        this.isReorderable = isReorderable;
    }

    public void onBindViewHolder(final ContainerViewHolder holder, int position) {
        holder.bind(pageViewModel.getContainer(position));
        ContainerView containerView = holder.getContainerView();
        if (containerView instanceof CollectionItemContainer) {
            CollectionItemContainer collectionItemContainerView = (CollectionItemContainer) containerView;
            String displayText = collectionItemContainerView.itemView.getText();
            ImageView dragImageView = collectionItemContainerView.dragImageView;
            // When reordering is off the handle is hidden, not just disabled.
            dragImageView.setVisibility(isReorderable ? View.VISIBLE : View.GONE);
            dragImageView.setContentDescription(
                    collectionItemContainerView.getContext().getString(R.string.draggable_item_content_description, displayText));
            if (isReorderable) {
                // A listener set on an earlier bind stays on the view; a new one replaces it only
                // when the list is reorderable.
                collectionItemContainerView.dragImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Starts the drag as soon as the handle is pressed, not after a long
                        // press; returning false leaves the touch to other handlers.
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            onStartDragListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ContainerViewType containerViewType = containerViewTypes.get(viewType);
        ContainerView containerView = MAFApplicationEnvironment.getInstance().createContainerViewForType(parent.getContext(), containerViewType);
        // Width fills the list and height wraps the card content.
        containerView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached once per created view, not per bind, so the click handler reads whatever view
        // model the container holds at click time.
        addOnClickListener(containerViewType, containerView);
        return new ContainerViewHolder(containerView, containerViewType.options);
    }

    public void onViewRecycled(ContainerViewHolder holder) {
        // Releases the bound container when RecyclerView recycles the row.
        holder.unbind();
    }

    public void disableClick() {
        this.hasClickAction = false;
    }

    public void enableClick() {
        this.hasClickAction = true;
    }

    private void addOnClickListener(final ContainerViewType containerViewType, final ContainerView containerView) {
        if (containerViewType.typeName.equalsIgnoreCase("collection_item_Card")) {
            containerView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While clicks are disabled the tap does not change selection; the listener is
                    // told instead.
                    if (!hasClickAction) {
                        manageListRecyclerAdapterListener.clickDisabled();
                        return;
                    }
                    CollectionItemContainer collectionItemContainer = (CollectionItemContainer) containerView;
                    CollectionItemContainerViewModel containerViewModel = collectionItemContainer.collectionItemContainerViewModel;
                    CollectionItemComponentViewModel itemTitleViewModel = containerViewModel.getItemTitleViewModel();
                    // Toggles selection: the view model flag, the item view's enabled look and the
                    // listener callback all change together.
                    if (itemTitleViewModel.isSelected()) {
                        itemTitleViewModel.setSelected(false);
                        collectionItemContainer.itemView.disableItem();
                        manageListRecyclerAdapterListener.onItemUnselected(containerViewModel);
                    } else {
                        itemTitleViewModel.setSelected(true);
                        collectionItemContainer.itemView.enableItem();
                        manageListRecyclerAdapterListener.onItemSelected(containerViewModel);
                    }
                }
            });
        }
    }
}
