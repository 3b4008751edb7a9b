/*
 * Immutable data for a checklist section heading: the view type, its container placement, a click
 * event and the heading text. Placement queries read from the ContainerMetadata, a brand request
 * is refused, and the section binder reads only the title.
 */
package uk.co.quarator.maf.pages.checklist.component;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class CollectionSectionComponentViewModel implements ComponentViewModel {

    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final MAFEventBus.Event onClickEvent;
    private final String sectionTitle;

    /**
     * The brand argument is discarded, so the result is identical to the four-argument
     * constructor.
     */
    @Deprecated
    public CollectionSectionComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, String sectionTitle) {
        this(viewType, containerMetadata, onClickEvent, sectionTitle);
    }

    public CollectionSectionComponentViewModel(String viewType, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, String sectionTitle) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public String getType() {
        return viewType;
    }

    @Override
    public int getContainerIndex() {
        // Throws NullPointerException if the metadata was passed as null.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    @Override
    public Brand getBrand() {
        // Always throws IllegalStateException, so code that asks every component for its brand
        // must not reach a section view model.
        throw new IllegalStateException("Brand not accessible on CollectionSectionComponentViewModel");
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

}
