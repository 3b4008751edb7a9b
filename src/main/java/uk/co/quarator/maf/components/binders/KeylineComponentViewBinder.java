/*
 * Applies a keyline model to its view: height, then background colour, then a layout request.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;

/**
 * Draws the keyline in the model's colour at the model's height (dp).
 */
public class KeylineComponentViewBinder implements ComponentViewBinder<KeylineComponentView> {

    @Override
    public void bind(KeylineComponentView componentView, ComponentViewModel componentViewModel) {
        KeylineComponentViewModel model = (KeylineComponentViewModel) componentViewModel;
        componentView.setHeight(model.getHeight());
        componentView.setBackgroundColor(model.getColour());
        // requestLayout makes the new height take effect in the next layout pass. Setting the
        // height alone may not re-measure the view.
        componentView.requestLayout();
    }

    /**
     * bind leaves no listener on the view, so unbind does nothing.
     */
    @Override
    public void unbind(KeylineComponentView componentView) {
    }
}
