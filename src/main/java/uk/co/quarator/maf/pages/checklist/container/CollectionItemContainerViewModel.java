/*
 * Wraps one item view model with a position index for the container list. The index serves as both
 * the unique container id and the container index, so two items given the same index share an id.
 * Brand and metadata are always null.
 */
package uk.co.quarator.maf.pages.checklist.container;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class CollectionItemContainerViewModel implements ContainerViewModel {

    private int index;
    private CollectionItemComponentViewModel itemTitleViewModel;

    public CollectionItemContainerViewModel(int index, CollectionItemComponentViewModel itemTitleViewModel) {
        this.index = index;
        this.itemTitleViewModel = itemTitleViewModel;
    }

    @Override
    public long getUniqueContainerId() {
        return index;
    }

    @Override
    public String getContainerType() {
        // Returns the item container's CARD_TYPE, which ties this model to
        // CollectionItemContainer.
        return CollectionItemContainer.CARD_TYPE;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public int getContainerIndex() {
        return index;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return null;
    }

    public CollectionItemComponentViewModel getItemTitleViewModel() {
        return itemTitleViewModel;
    }


}
