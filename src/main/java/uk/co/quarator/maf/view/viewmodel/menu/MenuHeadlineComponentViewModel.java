package uk.co.quarator.maf.view.viewmodel.menu;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * View model for a menu headline with an optional section icon resource name.
 */
public class MenuHeadlineComponentViewModel implements ComponentViewModel {

    private String viewType;
    private ContainerMetadata containerMetadata;
    private String title;
    private String sectionIconResName;

    /**
     * @param viewType id based on which the viewHolder for given component model will be set.
     * @param containerMetadata
     * @param title    title string to be displayed on screen
     */
    public MenuHeadlineComponentViewModel(String viewType, ContainerMetadata containerMetadata, String title, String sectionIconResName) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.title = title;
        this.sectionIconResName = sectionIconResName;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public int getContainerIndex() {
        // Fixed at 0, and getContainerType is null.
        return 0;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        // Always null, even though a containerMetadata is passed in and stored.
        return null;
    }

    @Override
    public String getContainerType() {
        return null;
    }

    /**
     * @return name of icon as resource string
     */
    public String getSectionIconResName() {
        return sectionIconResName;
    }

    /**
     * @return title string displayed on screen
     */
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return viewType;
    }
}
