/*
 * Fills a branded attribution view from its model, or hides the whole view when there is no name.
 * The view contract is nested here, so any implementation just needs hide, show and the three
 * setters.
 */
package uk.co.quarator.maf.components.binders;

import android.text.TextUtils;

import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Shows the attribution name beside a pipe, both in the model's colour; no name hides the view.
 */
public class BrandedAttributionComponentViewBinder implements ComponentViewBinder<BrandedAttributionComponentViewBinder.BrandedAttributionComponentView> {

    @Override
    public void bind(BrandedAttributionComponentView componentView, ComponentViewModel componentViewModel) {
        BrandedAttributionComponentViewModel model = (BrandedAttributionComponentViewModel) componentViewModel;
        // TextUtils.isEmpty treats both null and "" as no name.
        if (TextUtils.isEmpty(model.getAttributionName())) {
            componentView.hide();
            return;
        }
        componentView.setAttributionName(model.getAttributionName());
        componentView.setAttributionPipeColour(model.getAttributionPipeColor());
        // The text takes the pipe colour too, since the model offers no separate text colour.
        componentView.setAttributionTextColour(model.getAttributionPipeColor());
        // Shown on every filled bind, so a view hidden by an earlier bind with no name becomes
        // visible again.
        componentView.show();
    }

    @Override
    public void unbind(BrandedAttributionComponentView componentView) {
    }

    public interface BrandedAttributionComponentView extends ComponentView {

        void hide();

        void show();

        void setAttributionName(String attributionName);

        void setAttributionPipeColour(int colour);

        void setAttributionTextColour(int colour);
    }
}
