package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * View model for a contributor's name, screen name, image and click event.
 */
public class ContributorComponentViewModel implements ComponentViewModel {
    private final ContainerMetadata containerMetadata;
    private final String viewType;

    @Override
    public Brand getBrand() {
        // Always throws, so callers must not ask this model for a brand.
        throw new IllegalStateException("Brand not accessible on ContributorComponentViewModel");
    }

    private final MAFEventBus.Event onClickEvent;
    private final String contributorName;
    private final String screenName;
    private final String contributorImageUrl;

    @Deprecated
    public ContributorComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event eventToFire, String contributorName, String screenName, String contributorImageUrl) {
        // The brand argument is discarded, and everything else is passed on unchanged.
        this(viewType, containerMetadata, eventToFire, contributorName, screenName, contributorImageUrl);
    }

    @Override
    public int getContainerIndex() {
        // Reads from containerMetadata, which must therefore be non-null for this and
        // getContainerType.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    public ContributorComponentViewModel(String viewType,
                                         ContainerMetadata containerMetadata,
                                         MAFEventBus.Event eventToFire,
                                         String contributorName,
                                         String screenName,
                                         String contributorImageUrl) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = eventToFire;
        this.contributorName = contributorName;
        this.screenName = screenName;
        this.contributorImageUrl = contributorImageUrl;
    }

    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    /**
     * Gets the url of the image of this contributor
     *
     * @return The URL of the image as a string
     */
    public String getContributorImageUrl() {
        return contributorImageUrl;
    }

    /**
     * Gets the contributor's name
     *
     * @return The contributor's name
     */
    public String getContributorName() {
        return contributorName;
    }

    /**
     * Gets an MAFEvent that will be fired when this view is clicked
     *
     * @return The MAFEvent
     */
    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    /**
     * Gets the type of this UI component.
     *
     * @return Component type
     */
    public String getType() {
        return viewType;
    }

    /**
     * Gets the username of this contributor
     *
     * @return The username
     */
    public String getUsername() {
        // Returns the screenName given to the constructor.
        return screenName;
    }
}
