/*
 * Holds the ordered component view models and identifying data of one menu container. The adapter
 * fills it through addComponent, and MenuItemContainer reads it back by index and count while
 * binding. It keeps no brand, so getBrand returns null.
 */
package uk.co.quarator.maf.containers.menucontainer;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class MenuItemContainerViewModel implements ContainerViewModel {
    private final List<ComponentViewModel> componentList = new ArrayList<>();

    private final int containerIndex;
    private final String type;
    private final long uniqueContainerId;
    private final ContainerMetadata containerMetadata;

    /**
     * The brand argument is accepted and dropped; everything else is passed to the other
     * constructor.
     */
    @Deprecated
    public MenuItemContainerViewModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata containerMetadata) {
        this(containerType, containerIndex, uniqueContainerId, containerMetadata);
    }

    public MenuItemContainerViewModel(String containerType, int containerIndex, long uniqueContainerId, ContainerMetadata containerMetadata) {
        type = containerType;
        this.containerIndex = containerIndex;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
    }

    public void addComponent(ComponentViewModel component) {
        this.componentList.add(component);
    }

    public <T extends ComponentViewModel> T getComponent(int index) {
        // An index at or past the size gives null rather than an exception, e.g. with 2 components
        // getComponent(2) returns null; a negative index still reaches List.get and throws. The
        // cast is unchecked, so a wrong T only fails where the caller uses the result.
        return componentList.size()>index ? (T) componentList.get(index):null;
    }

    public int getComponentCount(){
        return componentList.size();
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public String getContainerType() {
        return type;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }
}
