/*
 * Shows a ContainerPageViewModel in a RecyclerView, with one row per container. View type ids are
 * indices into the container types known to MAFApplicationEnvironment, copied at construction:
 * getItemViewType turns a container's type name into that index, and onCreateViewHolder turns the
 * index back into a created container view. Binding and unbinding go to ContainerViewHolder, and
 * each attach is reported to a listener. collapseList and expandList remove and reinsert one
 * container, keeping the removed one in a field between the calls.
 */
package uk.co.quarator.maf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.containers.adapters.ContainerViewHolder;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * @exclude
 * Used internally to display a ContainerViewModel. Don't use this.
 */
@SuppressWarnings("WeakerAccess")
public class ContainerViewRecyclerAdapter extends RecyclerView.Adapter {
    public interface OnViewAttachedListener {

        /**
         * No-op listener used as the default, so attach callbacks need no null check.
         */
        public static final OnViewAttachedListener NULL = new OnViewAttachedListener() {

            @Override
            public void onViewAttached(View view, int position) {
                // Null implementation
            }
        };

        void onViewAttached(final View view, final int position);
    }

    private ContainerPageViewModel pageViewModel;
    private final List<ContainerViewType> containers = new ArrayList<>();
    private OnViewAttachedListener onViewAttachedListener = OnViewAttachedListener.NULL;
    /**
     * Holds only the last container removed by collapseList, for expandList to put back.
     */
    private ContainerViewModel containerViewModel;

    public ContainerViewRecyclerAdapter(ContainerPageViewModel pageViewModel) {
        this.pageViewModel = pageViewModel;
        // The list order fixes the view type ids, so it is filled once and never changed
        // afterwards.
        containers.addAll(MAFApplicationEnvironment.getInstance().containerViewFactoryKnownContainerTypes());
    }

    /**
     * Linear scan with case-insensitive names, where the first match wins; a container typed
     * Generic maps to the index of a type named generic.
     */
    private int findItemViewType(int position) {
        ContainerViewModel model = pageViewModel.getContainer(position);
        String name = model.getContainerType();
        for (int i = 0; i < containers.size(); i++) {
            ContainerViewType uiType = containers.get(i);
            if (uiType.typeName.equalsIgnoreCase(name)) {
                return i;
            }
        }

        // A container type with no registered view factory stops the layout with this exception.
        throw new IllegalStateException("Attempting to display a container of type " + name + " which has no registered ContainerViewFactory");
    }

    /**
     * Only one removed container is kept, so collapse and expand must alternate; a second collapse
     * overwrites the first.
     */
    public void collapseList(int position){
        containerViewModel = pageViewModel.removeContainer(position);
        notifyItemRangeRemoved(position, 1);
    }

    /**
     * Inserts at the given position, which need not be the one the container was removed from.
     */
    public void expandList(int position){
        pageViewModel.addContainerModel(position, containerViewModel);
        notifyItemRangeInserted(position, 1);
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
        onBindViewHolder((ContainerViewHolder)holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((ContainerViewHolder)holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((ContainerViewHolder)holder);
    }

    /**
     * Replacing the model redraws every row, with no per-item change tracking.
     */
    public void setPageViewModel(ContainerPageViewModel pageViewModel) {
        this.pageViewModel = pageViewModel;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ContainerViewHolder holder, final int position) {
        holder.bind(pageViewModel.getContainer(position));
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup container, int uiTypeId) {
        // uiTypeId is an index produced by findItemViewType over this same list.
        ContainerViewType uiType = containers.get(uiTypeId);
        ContainerView containerView = MAFApplicationEnvironment.getInstance().createContainerViewForType(container.getContext(), uiType);
        containerView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContainerViewHolder(containerView, uiType.options);
    }

    public void onViewAttachedToWindow(ContainerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can be RecyclerView.NO_POSITION, for example while an adapter update
        // is still pending.
        onViewAttachedListener.onViewAttached(holder.itemView, holder.getAdapterPosition());
    }

    public void onViewRecycled(ContainerViewHolder holder) {
        // Lets the holder undo its bind before RecyclerView reuses it for another position.
        holder.unbind();
    }

    /**
     * Works like the one-argument constructor but also sets a listener; the NULL default applies
     * only when this constructor is not used.
     */
    public ContainerViewRecyclerAdapter(ContainerPageViewModel pageViewModel, OnViewAttachedListener onViewAttachedListener) {
        this.pageViewModel = pageViewModel;
        containers.addAll(MAFApplicationEnvironment.getInstance().containerViewFactoryKnownContainerTypes());
        this.onViewAttachedListener = onViewAttachedListener;
    }

}
