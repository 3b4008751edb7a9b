/*
 * Common base for view models. It keeps a type string, a brand and container metadata, and answers
 * the ComponentViewModel getters from them; container index and type are read through the metadata
 * on each call, so they follow any change to it. Subclasses add their own fields.
 */
package app.viewmodel2;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Base ComponentViewModel for View
 */

public abstract class BaseViewModel implements ComponentViewModel {
    public final ContainerMetadata metadata;
    /**
     * A separate mutable map for each instance; it starts empty and the constructor never sets it.
     */
    public Map extras = new HashMap();
    public final String type;
    public final Brand brand;

    public BaseViewModel(String type, Brand brand, ContainerMetadata metadata) {
        this.type = type;
        this.brand = brand;
        this.metadata = metadata;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final int getContainerIndex() {
        // Read from metadata at call time rather than copied, so a null metadata makes this call
        // and getContainerType throw.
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
