/*
 * Shows a social attribution name and icon. The icon's resource id from the model is turned into a
 * Drawable with ContextCompat.getDrawable, using the view's own context.
 */
package uk.co.quarator.maf.components.binders;

import androidx.core.content.ContextCompat;

import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.SocialAttributionComponentViewModel;

public class SocialAttributionComponentViewBinder implements ComponentViewBinder<SocialAttributionComponentView> {

    @Override
    public void bind(SocialAttributionComponentView componentView, ComponentViewModel componentModel) {
        SocialAttributionComponentViewModel model = (SocialAttributionComponentViewModel) componentModel;

        componentView.setAttributionName(model.getAttributionName());
        // Because the drawable is resolved through the view's context, it follows that context's
        // theme and resources.
        componentView.setAttributionDrawable(ContextCompat.getDrawable(componentView.getContext(), model.getAttributionIconResourceId()));
    }

    @Override
    public void unbind(SocialAttributionComponentView componentView) {
    }


}
