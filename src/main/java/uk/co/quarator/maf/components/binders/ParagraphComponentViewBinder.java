/*
 * Renders an HTML model as a paragraph that cannot be clicked. The HTML is parsed with
 * Html.fromHtml and one trailing blank-line pair is trimmed. The text then goes to the view with
 * the link colour and container metadata, and the view is shown. A null model leaves the view
 * untouched; unbind hides it.
 */
package uk.co.quarator.maf.components.binders;

import android.text.Html;
import android.text.Spanned;

import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

public class ParagraphComponentViewBinder implements ComponentViewBinder<ParagraphComponentView>{

    @Override
    public void bind(ParagraphComponentView componentView, ComponentViewModel componentModel) {
        if (componentModel != null) {
            HtmlComponentViewModel htmlComponentViewModel = (HtmlComponentViewModel) componentModel;
            Spanned sequence = Html.fromHtml(htmlComponentViewModel.getHtml());
            componentView.setParagraph(removeTrailingNewLines(sequence), htmlComponentViewModel.linkColour(), componentModel.getContainerMetadata());

            componentView.setLongClickable(false);
            componentView.setClickable(false);
            componentView.show();
        }
    }

    /**
     * Drops exactly one trailing "\n\n" pair. Example: "abc\n\n" (length 5) checks characters 3 to
     * 5, finds "\n\n" and returns "abc". "abc\n\n\n" returns "abc\n". Text shorter than two
     * characters is returned as is.
     */
    private Spanned removeTrailingNewLines(Spanned sequence){
        if (sequence.length() < 2){
            return  sequence;
        }

        boolean doesEndWithNewLine = sequence.subSequence(sequence.length() - 2, sequence.length())
                .toString().equals("\n\n");
        return doesEndWithNewLine ?
                (Spanned) sequence.subSequence(0, sequence.length() - 2) :
                sequence;
    }

    @Override
    public void unbind(ParagraphComponentView componentView) {
        componentView.hide();
    }
}
