package componentviews;

import uk.co.quarator.maf.components.builders.AndroidComponentViewFactory;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;

/**
 * Builds the view of a deck "paragraph" component: a ParagraphReferenceComponentView, whose text
 * may hold inline images. QuizComponentBinder(1) binds it.
 */
public final class ParagraphComponentViewFactory extends AndroidComponentViewFactory {
    public ParagraphComponentViewFactory() {
        super(ParagraphReferenceComponentView.class, R.layout.paragraph_reference_view);
    }
}
