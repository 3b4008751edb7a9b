/*
 * A plain holder filled by GenericContainerModelAdapter. Its identity fields are fixed at
 * construction, while components are appended with addComponent and read back by index in
 * GenericContainerView.bind.
 */
package uk.co.quarator.maf.containers.generic;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * A container of any components, kept in the order they came in.
 */
public class GenericContainerViewModel implements ContainerViewModel {
    /**
     * The list only grows through addComponent and nothing removes or reorders entries, so index i
     * is always the i-th component added. Duplicates are kept.
     */
    private final List<ComponentViewModel> componentList = new ArrayList<>();

    private final String containerType;
    private final int containerIndex;
    /**
     * Stored as given. This class neither computes nor checks its uniqueness.
     */
    private final long uniqueContainerId;
    private final Brand brand;
    private final ContainerMetadata containerMetadata;

    public GenericContainerViewModel(String containerType, int containerIndex, long uniqueContainerId, Brand brand, ContainerMetadata containerMetadata) {
        this.containerType = containerType;
        this.containerIndex = containerIndex;
        this.uniqueContainerId = uniqueContainerId;
        this.brand = brand;
        this.containerMetadata = containerMetadata;
    }

    public void addComponent(ComponentViewModel component) {
        componentList.add(component);
    }

    /**
     * The index must be in the range 0 to getComponentCount() - 1. Outside that range ArrayList
     * throws IndexOutOfBoundsException.
     */
    public ComponentViewModel getComponent(int index) {
        return componentList.get(index);
    }

    public int getComponentCount() {
        return componentList.size();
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
        return containerMetadata;
    }

    @Override
    public Brand getBrand() {
        return brand;
    }
}
