/*
 * An ImageInlineTextView usable as a ComponentView whose top margin can be set in pixels.
 */
package uk.co.quarator.solmevan.deck.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import uk.co.quarator.solmevan.view.imageinline.ImageInlineTextView;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.ComponentView;

public class ParagraphReferenceComponentView extends ImageInlineTextView implements ComponentView, TopMarginSettable {

    public ParagraphReferenceComponentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setTopMargin(int pixels) {
        // Requires layout params already attached and of MarginLayoutParams type. Before
        // attachment getLayoutParams may be null, and another params type throws
        // ClassCastException. Setting the params again applies the new margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = pixels;
        setLayoutParams(params);
    }

    @Override
    public View getView() {
        return this;
    }
}
