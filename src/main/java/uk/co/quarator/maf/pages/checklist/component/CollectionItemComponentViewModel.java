/*
 * Holds the data for one checklist item row: the view type, its container placement, a click
 * event, the title and a selection flag. Placement queries read from the shared ContainerMetadata,
 * and a brand request is refused. Only the selection flag can change after construction, and the
 * item binder reads it to choose the icon.
 */
package uk.co.quarator.maf.pages.checklist.component;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class CollectionItemComponentViewModel implements ComponentViewModel {

    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final MAFEventBus.Event onClickEvent;
    private final String itemTitle;
    private boolean isSelected;

    /**
     * The brand argument is accepted and then dropped, so this constructor behaves exactly like
     * the five-argument one.
     */
    @Deprecated
    public CollectionItemComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, String itemTitle, boolean isSelected) {
        this(viewType, containerMetadata, onClickEvent, itemTitle, isSelected);
    }

    public CollectionItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, String itemTitle, boolean isSelected) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.itemTitle = itemTitle;
        this.isSelected = isSelected;
    }

    @Override
    public String getType() {
        return viewType;
    }

    /**
     * Throws NullPointerException if the metadata was passed as null.
     */
    @Override
    public int getContainerIndex() {
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    /**
     * Always throws, so no caller may ask an item view model for its brand.
     */
    @Override
    public Brand getBrand() {
        throw new IllegalStateException("Brand not accessible on CollectionItemComponentViewModel");
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setting the flag does not redraw anything; the change shows only when the view is next
     * bound.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
