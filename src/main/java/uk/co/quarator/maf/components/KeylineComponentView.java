/*
 * Draws a full-width rule whose height is set in dp and turned into pixels during measurement. It
 * is sized rather than filled, so whatever it shows comes from its background.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import uk.co.quarator.maf.TopMarginSettable;

public class KeylineComponentView extends View implements ComponentView, TopMarginSettable {

    public static final String VIEW_TYPE = "keyline";

    /**
     * Height in dp, not pixels; it stays 0 until setHeight is called, which makes the line zero
     * pixels tall.
     */
    private int keylineHeight;

    public KeylineComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeylineComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels using the screen density and truncates the result, so 2 dp at
        // density 1.5 gives 3 px and 1 dp at density 1.75 gives 1 px.
        int adjustedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keylineHeight, metrics);
        // The height is forced to exactly the converted value, whatever height the parent offered.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Only stores the value and requests no layout, so a new height shows on the next measure
     * pass.
     */
    public void setHeight(int height) {
        this.keylineHeight = height;
    }

    @Override
    public void setTopMargin(int marginTop) {
        // Same margin handling as the other components: the cast needs margin-capable layout
        // params, and reassigning them triggers a new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        setLayoutParams(params);
    }
}
