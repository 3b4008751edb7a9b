/*
 * Callback handed the ContainerPageViewModel of a loaded vertical page.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.view.ContainerPageViewModel;

public interface VerticalPageViewModelLoadedListener {
    void viewModelLoaded(ContainerPageViewModel containerPageViewModel);
}
