package app.pagestate

import uk.co.quarator.maf.components.ContainerMetadata
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel

/**
 * One menu container being filled: components go into container, and addContainerToPage() puts
 * the container on its page and hands the page back for the next container.
 */
class ContainerState(@JvmField val page: PageBuilder, @JvmField val metadata: ContainerMetadata, placementIndex: Int) {
    @JvmField val container = MenuItemContainerViewModel("menuitem-container", placementIndex, 0L, metadata)

    fun addContainerToPage(): PageBuilder {
        page.pageViewModel.addContainerModel(container)
        return page
    }
}
