/*
 * Immutable data for a keyline component: its height, colour, view type and container metadata,
 * with container index and type read from that metadata.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

public class KeylineComponentViewModel implements ComponentViewModel {

    /**
     * Keylines hold a colour instead of a brand, so getBrand always throws IllegalStateException.
     */
    @Override
    public Brand getBrand() {
        throw new IllegalStateException("Brand not accessible on KeylineComponentViewModel");
    }

    private final ContainerMetadata containerMetadata;
    private final int height;
    private final int colour;
    private final String viewType;

    /**
     * Older signature; the brand is ignored and the fields are set exactly as in the main
     * constructor, so both forms produce the same state.
     */
    @Deprecated
    public KeylineComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, int height, int brandColour) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.height = height;
        this.colour = brandColour;
    }

    /**
     * containerMetadata must be non-null here and in getContainerType, or these calls throw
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

    public KeylineComponentViewModel(String viewType,
                                     ContainerMetadata containerMetadata,
                                     int height,
                                     int brandColour) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.height = height;
        this.colour = brandColour;
    }

    /**
     * Returns the brandColour value passed at construction.
     */
    public int getColour() {
        return colour;
    }

    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return viewType;
    }

}
