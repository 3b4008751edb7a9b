/*
 * A LinearLayout exposed as a ComponentView. getView hands callers the layout itself as the
 * component's view, with no wrapping or extra state.
 */
package uk.co.quarator.solmevan.deck.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.quarator.maf.components.ComponentView;

public class QuizEndRowsComponentView extends LinearLayout implements ComponentView {
    public QuizEndRowsComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }
}
