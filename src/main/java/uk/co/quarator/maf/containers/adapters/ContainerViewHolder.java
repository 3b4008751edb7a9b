/*
 * Adapts a container view to a RecyclerView row. The row's item view is either the container view
 * itself or a card wrapping it, chosen once at construction from the rendering options, and bind
 * and unbind are forwarded to the container view. During a drag it highlights and raises the
 * container view when selected, and clearing reverses both changes.
 */
package uk.co.quarator.maf.containers.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.card.CardView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewRenderingOptions;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.reorderablelist.ItemTouchHelperViewHolder;

public class ContainerViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private final ContainerView containerView;

    public ContainerViewHolder(ContainerView containerView, ContainerViewRenderingOptions containerViewRenderingOptions) {
        // The item view is chosen in a static helper because the superclass constructor needs it
        // before any field of this holder can be set.
        super(getItemView(containerView, containerViewRenderingOptions));
        this.containerView = containerView;
    }

    /**
     * @deprecated Please use {@link #ContainerViewHolder(ContainerView, ContainerViewRenderingOptions)} which allows you to explicitly set rendering options
     */
    @Deprecated
    public ContainerViewHolder(ContainerView containerView, boolean withCardAndShadow) {
        // true maps to CARD and false maps to NONE.
        this(containerView, withCardAndShadow ? ContainerViewRenderingOptions.CARD : ContainerViewRenderingOptions.NONE);
    }

    private static View getItemView(ContainerView containerView, ContainerViewRenderingOptions containerViewRenderingOptions) {
        switch (containerViewRenderingOptions) {
            case CARD:
                return CardView.buildWithViewContainer(containerView);
            case CARD_WITHOUT_SHADOW:
                return CardView.buildWithViewContainerWithoutShadow(containerView);
            default:
                // NONE lands here, so the container's own view becomes the row with no card around
                // it.
                return containerView.getView();
        }
    }

    public void bind(ContainerViewModel containerViewModel) {
        containerView.bind(containerViewModel);
    }

    @Override
    public void onItemClear() {
        // 0 is a fully transparent colour and clears the highlight set in onItemSelected.
        // Elevation is reset to 0, undoing the raise set in onItemSelected.
        containerView.getView().setBackgroundColor(0);
        containerView.getView().setElevation(0f);
    }

    @Override
    public void onItemSelected() {
        containerView.getView().setBackgroundColor(containerView.getView().getResources().getColor(R.color.managelist_item_moving_color));
        // Both the highlight and the raise apply to the container view itself, not to any card
        // wrapper that may be the row's item view.
        containerView.getView().setElevation(4.0f);
    }

    public void unbind() {
        containerView.unbind();
    }

    public ContainerView getContainerView() {
        return containerView;
    }
}
