package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * The first card of a deck. It carries no content of its own.
 */
public final class StartDeckModel extends DeckContainerModel {
    public StartDeckModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
