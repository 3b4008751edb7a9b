/*
 * Copies a PromoSynopsisComponentViewModel's text and visibility onto a
 * PromoSynopsisComponentView; unbind leaves the view as it is.
 */
package uk.co.quarator.maf.containers.promocontainer.component.synopsis;

import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class PromoSynopsisComponentViewBinder implements ComponentViewBinder<PromoSynopsisComponentView> {

    @Override
    public void bind(PromoSynopsisComponentView view, ComponentViewModel viewModel) {
        // Only PromoSynopsisComponentViewModel is accepted here; any other model type throws
        // ClassCastException.
        PromoSynopsisComponentViewModel castViewModel = (PromoSynopsisComponentViewModel) viewModel;
        view.setSynopsis(castViewModel.getSynopsis());
        // The int is passed straight to setVisibility, so it must be one of View's visibility
        // constants.
        view.setVisibility(castViewModel.getVisible());
    }

    @Override
    public void unbind(PromoSynopsisComponentView view) {

    }
}
