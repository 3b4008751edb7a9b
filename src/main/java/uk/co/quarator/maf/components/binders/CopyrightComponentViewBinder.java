package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.CopyrightComponent;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * Shows the copyright line; the view fills in the app version and date.
 */
public class CopyrightComponentViewBinder implements ComponentViewBinder<CopyrightComponent> {

    @Override
    public void bind(CopyrightComponent componentView, ComponentViewModel componentViewModel) {
        // The model must be a StringComponentViewModel, otherwise the cast throws
        // ClassCastException.
        StringComponentViewModel model = (StringComponentViewModel) componentViewModel;
        componentView.setComponentText(model.getText());
    }

    @Override
    public void unbind(CopyrightComponent componentView) {
    }
}
