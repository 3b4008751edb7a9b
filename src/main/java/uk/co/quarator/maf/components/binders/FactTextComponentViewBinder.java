/*
 * Converts the model's HTML to styled text and gives it to the view in a single call, together
 * with the link colour and the container metadata.
 */
package uk.co.quarator.maf.components.binders;

import android.text.Html;

import uk.co.quarator.maf.components.FactTextComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

/**
 * Shows the fact's HTML as styled text with tappable links in the model's link colour.
 */
public class FactTextComponentViewBinder implements ComponentViewBinder<FactTextComponentView> {

    @Override
    public void bind(FactTextComponentView componentView, ComponentViewModel componentViewModel) {
        HtmlComponentViewModel model = (HtmlComponentViewModel) componentViewModel;
        // Html.fromHtml turns the markup into a Spanned, so links and styling reach the view as
        // spans rather than raw tags.
        componentView.setFactText(Html.fromHtml(model.getHtml()), model.linkColour(), model.getContainerMetadata());
    }

    @Override
    public void unbind(FactTextComponentView componentView) {
    }
}
