/*
 * Fills a quote view from a quote model. The HTML text is parsed with Html.fromHtml and passed on
 * with the link colour and container metadata. The author is set as given, and the profession line
 * is hidden when it is empty.
 */
package uk.co.quarator.maf.components.binders;

import android.text.Html;
import android.text.TextUtils;

import uk.co.quarator.maf.components.QuoteComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;

public class QuoteComponentViewBinder implements ComponentViewBinder<QuoteComponentView> {

    @Override
    public void bind(QuoteComponentView componentView, ComponentViewModel componentModel) {
        QuoteComponentViewModel model = (QuoteComponentViewModel) componentModel;
        componentView.setQuoteText(Html.fromHtml(model.getText()), model.linkColour(), componentModel.getContainerMetadata());
        componentView.setAuthor(model.getAuthor());
        // TextUtils.isEmpty treats null and "" alike, so both hide the profession.
        if (TextUtils.isEmpty(model.getProfession())) {
            componentView.hideProfession();
        } else {
            componentView.setProfession(model.getProfession());
        }
    }

    @Override
    public void unbind(QuoteComponentView componentView) {
    }
}
