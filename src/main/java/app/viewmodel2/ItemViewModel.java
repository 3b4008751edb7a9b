/*
 * Item view model that keeps a type, a brand, metadata, a position and its own container type
 * string, plus a child list that starts empty.
 */
package app.viewmodel2;

import java.util.ArrayList;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Item VM for Views
 */

public final class ItemViewModel implements ComponentViewModel {
    public final ContainerMetadata metadata;
    public final int position;
    /**
     * Stored apart from metadata; getContainerType returns the metadata's container type, not this
     * field, so the two values can differ.
     */
    public final String containerType;
    public final ArrayList children;
    public final String type;
    public final Brand brand;

    public ItemViewModel(String type, Brand brand, ContainerMetadata containerMetadata, String containerType, int position) {
        this.type = type;
        this.brand = brand;
        this.metadata = containerMetadata;
        this.containerType = containerType;
        // Stored exactly as given; the constructor does no range check.
        this.position = position;
        // Starts empty for each item; callers add the children.
        this.children = new ArrayList();
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final int getContainerIndex() {
        return this.metadata.containerIndex;
    }

    @Override
    public final String getContainerType() {
        return this.metadata.containerType;
    }

    @Override
    public final Brand getBrand() {
        return this.brand;
    }

    @Override
    public final ContainerMetadata getContainerMetadata() {
        return this.metadata;
    }
}
