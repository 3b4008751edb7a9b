/*
 * Copies an item view model onto its view by setting the title, then showing the tick icon for a
 * selected item and the plus icon otherwise.
 */
package uk.co.quarator.maf.pages.checklist.component;

import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class CollectionItemComponentViewBinder implements ComponentViewBinder<CollectionItemComponentView> {

    @Override
    public void bind(CollectionItemComponentView view, ComponentViewModel viewModel) {
        // Passing any other view model type fails this cast with ClassCastException.
        CollectionItemComponentViewModel viewModelData = (CollectionItemComponentViewModel) viewModel;
        view.setText(viewModelData.getItemTitle());

        if (viewModelData.isSelected()) {
            view.enableItem();
        } else {
            view.disableItem();
        }

    }

    /**
     * Nothing is reset here, because the next bind overwrites both the title and the icon.
     */
    @Override
    public void unbind(CollectionItemComponentView view) {

    }
}
