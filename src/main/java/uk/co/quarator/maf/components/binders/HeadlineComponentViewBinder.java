/*
 * Binds a string model to a headline view. bind either hides the view or sets its text and shows
 * it, and unbind has nothing to undo.
 */
package uk.co.quarator.maf.components.binders;

import android.text.TextUtils;

import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * Shows the headline text; an empty headline hides the view.
 */
public class HeadlineComponentViewBinder implements ComponentViewBinder<HeadlineComponentView> {

    @Override
    public void bind(HeadlineComponentView componentView, ComponentViewModel componentViewModel) {
        StringComponentViewModel model = (StringComponentViewModel) componentViewModel;
        // TextUtils.isEmpty is true for null as well as "", so a model with no text hides the view
        // rather than showing an empty headline.
        if (TextUtils.isEmpty(model.getText())) {
            componentView.hide();
        } else {
            componentView.setHeadlineText(model.getText());
            componentView.show();
        }
    }

    /**
     * bind leaves no listener or loader on the view, so there is nothing to release here.
     */
    @Override
    public void unbind(HeadlineComponentView componentView) {
    }
}
