/*
 * A vertical LinearLayout for card content. After inflation it adds a drop-shadow layout as its
 * last child. On the first measure pass it sets its own padding through a PaddingCalculator, using
 * the width spec.
 */
package uk.co.quarator.solmevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.card.PaddingCalculator;

public class CardView extends LinearLayout {
    public boolean paddingApplied = false;

    public final PaddingCalculator paddingCalculator;

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);
        paddingCalculator = new PaddingCalculator(0.0F);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // This runs after the XML children are attached, so the inflated shadow is added below
        // them in the vertical stack.
        View.inflate(getContext(), R.layout.dropshadow, this);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The flag means padding is computed only from the first width spec, and later size
        // changes keep it. The padding is set before super.onMeasure so that measurement includes
        // it.
        if (!paddingApplied) {
            paddingCalculator.setPadding(this, widthMeasureSpec);
            paddingApplied = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
