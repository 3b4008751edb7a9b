package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Fills a component view from its view model, and clears what bind set up.
 */
public interface ComponentViewBinder<T extends ComponentView> {

    void bind(T componentView, ComponentViewModel componentViewModel);

    void unbind(T componentView);
}
