/*
 * Holds a page builder and container metadata, and builds a menu item container view model at the
 * given placement index in the constructor. addContainerToPage puts that view model on the
 * builder's page view model and returns the builder, so calls can chain.
 */
package app.menu2;

import app.pagestate.PageBuilder;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;

public final class MenuContainerHolder {
    public final PageBuilder screenContext;
    public final ContainerMetadata metadata;
    public final MenuItemContainerViewModel container;

    public MenuContainerHolder(PageBuilder screenContext, ContainerMetadata containerMetadata, int placementIndex) {
        this.screenContext = screenContext;
        this.metadata = containerMetadata;
        this.container = new MenuItemContainerViewModel("menuitem-container", placementIndex, 0L, containerMetadata);
    }

    /**
     * Returns the same page builder the container was added to.
     */
    public final PageBuilder addContainerToPage() {
        PageBuilder hub = this.screenContext;
        // The view model is created once in the constructor, so every call adds that same
        // instance.
        hub.getPageViewModel().addContainerModel(this.container);
        return hub;
    }
}
