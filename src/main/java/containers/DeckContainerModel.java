package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * Common part of the deck card models built by the adapters in the adapters package: the
 * container's type, brand, index and id, and the metadata that its stats events carry.
 */
public abstract class DeckContainerModel implements ContainerViewModel {
    public final String containerType;
    public final Brand brand;
    public final int containerIndex;
    public final long uniqueContainerId;
    public final ContainerMetadata statsMetadata;

    public DeckContainerModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata statsMetadata) {
        this.containerType = containerType;
        this.brand = brand;
        this.containerIndex = containerIndex;
        this.uniqueContainerId = uniqueContainerId;
        this.statsMetadata = statsMetadata;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return statsMetadata;
    }

    @Override
    public Brand getBrand() {
        return brand;
    }
}
