/*
 * Holds a page's containers as an ordered mutable list; each method passes straight to ArrayList,
 * so a bad index throws.
 */
package uk.co.quarator.maf.view

open class ContainerPageViewModel : PageViewModel {

    val containerList = ArrayList<ContainerViewModel>()

    fun addContainerModel(containerViewModel: ContainerViewModel) {
        containerList.add(containerViewModel)
    }

    /**
     * Inserts the list in order starting at position, shifting later containers back; position may
     * equal the count to append.
     */
    fun addContainerModels(position: Int, containerViewModels: List<ContainerViewModel>) {
        containerList.addAll(position, containerViewModels)
    }

    fun getContainer(index: Int): ContainerViewModel {
        return containerList[index]
    }

    fun getContainerCount(): Int {
        return containerList.size
    }

    fun removeContainer(i: Int): ContainerViewModel {
        return containerList.removeAt(i)
    }

    fun addContainerModel(position: Int, containerViewModel: ContainerViewModel) {
        containerList.add(position, containerViewModel)
    }
}
