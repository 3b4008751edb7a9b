/*
 * A view that binds and unbinds a container view model and exposes its own Android view.
 */
package uk.co.quarator.maf.containers;

import android.view.View;

import uk.co.quarator.maf.view.ContainerViewModel;

public interface ContainerView<T extends ContainerViewModel> {
    void bind(T viewModel);

    void unbind();

    View getView();
}
