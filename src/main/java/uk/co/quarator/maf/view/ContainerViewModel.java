/*
 * Read-only view of one built container: its id, position, type, metadata and brand.
 */
package uk.co.quarator.maf.view;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

public interface ContainerViewModel {
    long getUniqueContainerId();

    int getContainerIndex();

    String getContainerType();

    ContainerMetadata getContainerMetadata();

    Brand getBrand();
}
