/*
 * Sets a section heading view's text from its section view model; unbind does nothing.
 */
package uk.co.quarator.maf.pages.checklist.component;

import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class CollectionSectionComponentViewBinder implements ComponentViewBinder<CollectionSectionComponentView> {


    @Override
    public void bind(CollectionSectionComponentView view, ComponentViewModel viewModel) {
        // Passing any other view model type fails this cast with ClassCastException.
        CollectionSectionComponentViewModel sectionTitleViewModel = (CollectionSectionComponentViewModel) viewModel;
        view.setText(sectionTitleViewModel.getSectionTitle());

    }

    @Override
    public void unbind(CollectionSectionComponentView view) {

    }

}
