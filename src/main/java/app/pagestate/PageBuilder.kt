package app.pagestate

import app.menu2.MenuContainerHolder
import uk.co.quarator.maf.components.ContainerMetadata
import uk.co.quarator.maf.view.ContainerPageViewModel

/**
 * Builds a page of menu containers one after another: each container gets the next container
 * index of the page and joins it when it is complete.
 */
class PageBuilder {
    val pageViewModel = ContainerPageViewModel()

    fun createContainerState(metadata: ContainerMetadata): MenuContainerHolder =
        MenuContainerHolder(this, metadata, pageViewModel.getContainerCount())
}
