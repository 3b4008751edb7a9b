package app.menu2;

import app.analytics2.AnalyticsHub;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.view.ContainerPageViewModel;

public final class MenuContainerHolder {
    public final AnalyticsHub screenContext;
    public final ContainerMetadata containerMetadata;
    public final MenuItemContainerViewModel menuItemContainer;

    public MenuContainerHolder(AnalyticsHub screenContext, ContainerMetadata containerMetadata, int placementIndex) {
        this.screenContext = screenContext;
        this.containerMetadata = containerMetadata;
        // The id "menuitem-container" and the long 0 are fixed. Only placementIndex varies between
        // holders.
        this.menuItemContainer = new MenuItemContainerViewModel("menuitem-container", placementIndex, 0L, containerMetadata);
    }

    /**
     * Requires hub.delegate to be a ContainerPageViewModel. Returns the same hub the container was
     * added to.
     */
    public final AnalyticsHub addContainerToPage() {
        AnalyticsHub hub = this.screenContext;
        ((ContainerPageViewModel) hub.delegate).addContainerModel(this.menuItemContainer);
        return hub;
    }
}
