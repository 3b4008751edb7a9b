/*
 * Models a collapsible menu section header: view type, container metadata, title, click event, an
 * int state, an optional background resource name and a collapse flag. Construction runs through a
 * chain, from the deprecated brand constructor to the five-argument one to the six-argument one,
 * so all field setup happens in one place. State and the collapse flag are the only values that
 * change after construction, through their setters.
 */
package uk.co.quarator.maf.view.viewmodel.menu;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class MenuSectionHeaderComponentViewModel implements ComponentViewModel {

    /**
     * Discards the brand; the model never stores one and getBrand returns null.
     */
    @Deprecated
    public MenuSectionHeaderComponentViewModel(String viewType, Brand brand, ContainerMetadata metadata, Event onClickEvent, String title, int state) {
        this(viewType, metadata, onClickEvent, title, state);
    }

    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final String bgResName;

    @Override
    public int getContainerIndex() {
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    /**
     * Leaves bgResName null, so getBgResName returns null for models built this way.
     */
    public MenuSectionHeaderComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClickEvent, String title, int state) {
        this(viewType, containerMetadata, onClickEvent, title, state, null);
    }

    public MenuSectionHeaderComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClickEvent, String title, int state, String bgResName) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.title = title;
        this.state = state;
        this.bgResName = bgResName;
    }

    public String getBgResName() {
        return bgResName;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    public Event getOnClickEvent() {
        return onClickEvent;
    }

    /**
     * Field initialisers run before any constructor body even though these lines sit below the
     * constructors, so shouldCollapse is false on every new model; no constructor takes a value
     * for it.
     */
    private final Event onClickEvent;
    private final String title;
    private int state;
    private String componentDescription;
    private String sectionIconResName;
    private boolean shouldCollapse = false;

    /**
     * @return shouldCollapse bool
     */
    public boolean getShouldCollapse() {
        return shouldCollapse;
    }

    /**
     * @return state int
     */
    public int getState() {
        return state;
    }

    /**
     * @return title String
     */
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return viewType;
    }

    public void setShouldCollapse(boolean shouldCollapse) {
        this.shouldCollapse = shouldCollapse;
    }

    /**
     * Stored as given with no range check.
     */
    public void setState(int state) {
        this.state = state;
    }

}
