/*
 * Row view model with a fixed type, a brand, metadata and a list of cells supplied by the caller.
 * It also keeps a separate children list, which starts empty.
 */
package app.viewmodel2;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * QuizEndRow VM
 */

public final class QuizEndRowViewModel implements ComponentViewModel {
    public final ContainerMetadata metadata;
    public final List cells;
    public ArrayList children = new ArrayList();
    /**
     * The same for every instance, so getType always returns "quizEndRow" and the constructor
     * takes no type.
     */
    public final String type = "quizEndRow";
    public final Brand brand;

    public QuizEndRowViewModel(Brand brand, ContainerMetadata metadata, ArrayList cells) {
        this.brand = brand;
        this.metadata = metadata;
        // Stored without copying, so the caller's list and cells are the same object.
        this.cells = cells;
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
