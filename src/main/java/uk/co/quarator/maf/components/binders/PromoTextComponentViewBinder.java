/*
 * Copies the text of a string model into a promo text view; unbind does nothing.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.PromoTextComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class PromoTextComponentViewBinder implements ComponentViewBinder<PromoTextComponentView> {

    @Override
    public void bind(PromoTextComponentView componentView, ComponentViewModel componentModel) {
        // Passing any model that is not a StringComponentViewModel makes this cast throw
        // ClassCastException.
        StringComponentViewModel model = (StringComponentViewModel) componentModel;
        componentView.setText(model.getText());
    }

    @Override
    public void unbind(PromoTextComponentView componentView) {

    }
}
