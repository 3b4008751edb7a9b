/*
 * Immutable data for an HTML component: the markup, the colour for its links, the view type and
 * container metadata, with container index and type read from that metadata.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class HtmlComponentViewModel implements ComponentViewModel {


    private final ContainerMetadata containerMetadata;
    /**
     * HTML models hold a link colour instead of a brand, so getBrand always throws
     * IllegalStateException.
     */
    @Override
    public Brand getBrand() {
        throw new IllegalStateException("Brand not accessible on HtmlComponentViewModel");
    }

    private final int linkColour;
    private final String html;
    private final String viewType;

    /**
     * Older signature: only the brand's brandColour is kept, as the link colour, and linkEvent is
     * dropped; a null brand throws NullPointerException before delegation.
     */
    @Deprecated
    public HtmlComponentViewModel(String viewType, String htmlString, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event linkEvent) {
        this(viewType, htmlString, brand.brandColour, containerMetadata);
    }

    /**
     * Both container accessors dereference containerMetadata, so a null value makes them throw
     * NullPointerException.
     */
    @Override
    public int getContainerIndex() {
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    public HtmlComponentViewModel(String viewType,
                                  String htmlString,
                                  int linkColour,
                                  ContainerMetadata containerMetadata) {
        this.viewType = viewType;
        this.linkColour = linkColour;
        this.containerMetadata = containerMetadata;
        this.html = htmlString;
    }

    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    /**
     * Gets the HTML string to display in this Html component.
     *
     * @return HTML string
     */
    public String getHtml() {
        return html;
    }

    /**
     * Gets the type of this UI component.
     *
     * @return Component type
     */
    public String getType() {
        return viewType;
    }

    public int linkColour() {
        return linkColour;
    }

}
