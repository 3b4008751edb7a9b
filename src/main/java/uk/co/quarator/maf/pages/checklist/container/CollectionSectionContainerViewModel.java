/*
 * Wraps one section heading view model with its position in the container list. That single index
 * is returned both as the unique id and as the container index. The section container compares it
 * with 0 to decide on the divider. Brand and metadata are always null.
 */
package uk.co.quarator.maf.pages.checklist.container;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.pages.checklist.component.CollectionSectionComponentViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class CollectionSectionContainerViewModel implements ContainerViewModel {

    private int containerIndex;
    private CollectionSectionComponentViewModel sectionTitleViewModel;

    public CollectionSectionContainerViewModel(int containerIndex, CollectionSectionComponentViewModel sectionTitleViewModel) {
        this.containerIndex = containerIndex;
        this.sectionTitleViewModel = sectionTitleViewModel;
    }

    @Override
    public long getUniqueContainerId() {
        return containerIndex;
    }

    /**
     * Returns the section container's CARD_TYPE, which links this model to
     * CollectionSectionContainer.
     */
    @Override
    public String getContainerType() {
        return CollectionSectionContainer.CARD_TYPE;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return null;
    }

    public CollectionSectionComponentViewModel getSectionTitleViewModel() {
        return sectionTitleViewModel;
    }

}
