package uk.co.quarator.maf;

import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * A contract to provide an entity that correctly processes container statistics.
 */
public interface StatsCoordinator {
    /**
     * Notifies the coordinator when the entity has become consumable
     * @param containerMetadata The metadata on the container being consumed
     */
    void didStartBeingConsumable(ContainerMetadata containerMetadata);

    /**
     * Notifies the coordinator when the entity has stopped being consumable
     * @param containerMetadata The metadata on the container that is no longer being consumed.
     */
    void didEndBeingConsumable(ContainerMetadata containerMetadata);
}
