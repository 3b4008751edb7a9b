/*
 * Immutable holder of what an attribution view shows: a name, a pipe colour and a click event,
 * together with a view type and container metadata.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class BrandedAttributionComponentViewModel implements ComponentViewModel {

    private final MAFEventBus.Event event;
    private final ContainerMetadata containerMetadata;

    /**
     * Attribution models carry no brand, so every call to getBrand throws IllegalStateException.
     */
    @Override
    public Brand getBrand() {
        throw new IllegalStateException("Brand not accessible on HtmlComponentViewModel");
    }

    private final String name;
    private final String type;
    private final int color;

    /**
     * Older signature kept for existing callers; the brand argument is discarded and construction
     * goes through the main constructor.
     */
    @Deprecated
    public BrandedAttributionComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent,  String name, int color) {
        this(viewType, containerMetadata, onClickEvent,  name, color);
    }

    public BrandedAttributionComponentViewModel(String viewType,
                                                ContainerMetadata containerMetadata,
                                                MAFEventBus.Event onClickEvent,
                                                String name,
                                                int color
    ) {
        this.containerMetadata = containerMetadata;
        this.type = viewType;
        this.event = onClickEvent;
        this.name = name;
        this.color = color;
    }

    public String getAttributionName() {
        return name;
    }

    public int getAttributionPipeColor() {
        return color;
    }


    /**
     * Fixed at 0, and getContainerType is fixed at null; neither reads containerMetadata, which is
     * returned only by getContainerMetadata.
     */
    @Override
    public int getContainerIndex() {
        return 0;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public String getContainerType() {
        return null;
    }

    public MAFEventBus.Event getOnClickEvent() {
        return event;
    }

    @Override
    public String getType() {
        return type;
    }

}
