/*
 * A text view that shows a promo synopsis and serves as its own component view. A container can
 * also push its top margin onto it through setTopMargin.
 */
package uk.co.quarator.maf.containers.promocontainer.component.synopsis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import widget.TextBaseView;

import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.ComponentView;

public class PromoSynopsisComponentView extends TextBaseView implements ComponentView, TopMarginSettable {
    public static final String VIEW_TYPE = "promo_description";

    public PromoSynopsisComponentView(Context context) {
        this(context, null);
    }

    public PromoSynopsisComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoSynopsisComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSynopsis(String synopsis) {
        setText(synopsis);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTopMargin(int topMargin) {
        // The view needs margin-type layout params before this is called. Other params fail the
        // cast, and a view with no params yet would fail when the field is written.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = topMargin;
        // The changed params are set again so that Android requests a new layout and the margin
        // takes effect.
        setLayoutParams(layoutParams);
    }
}
