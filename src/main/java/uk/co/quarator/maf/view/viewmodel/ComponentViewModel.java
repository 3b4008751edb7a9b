/*
 * Common read-only access to a UI component's view type, brand and container metadata, index and
 * type.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * Component view model.
 */
public interface ComponentViewModel {

    Brand getBrand();

    ContainerMetadata getContainerMetadata();

    int getContainerIndex();

    String getContainerType();

    String getType();

}
