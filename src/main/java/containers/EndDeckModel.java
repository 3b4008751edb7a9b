package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * The last card of a deck. It carries no content of its own.
 */
public final class EndDeckModel extends DeckContainerModel {
    public EndDeckModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
