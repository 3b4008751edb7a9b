/*
 * Displays a branded attribution line: a coloured pipe beside a text label, in a RelativeLayout
 * inflated from XML. onFinishInflate looks up both children by id. Every setter writes straight to
 * those children, so the setters work only after inflation has finished. show and hide switch
 * between VISIBLE and GONE, and setTopMargin edits the margin held in the parent's layout params.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.binders.BrandedAttributionComponentViewBinder;

public class AndroidBrandedAttributionComponentView extends RelativeLayout implements ComponentView, TopMarginSettable, BrandedAttributionComponentViewBinder.BrandedAttributionComponentView {
    private ColouredPipeView attributionPipe;
    private TextView attributionTextView;

    public AndroidBrandedAttributionComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidBrandedAttributionComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The casts require the layout to declare these ids with these view types.
        attributionPipe = (ColouredPipeView) findViewById(R.id.brandedAttributionPipe);
        attributionTextView = (TextView) findViewById(R.id.brandedAttributionTextView);
    }

    @Override
    public void setAttributionName(String attributionName) {
        attributionTextView.setText(attributionName);
    }

    @Override
    public void setAttributionPipeColour(int colour) {
        attributionPipe.setColour(colour);
    }

    @Override
    public void setAttributionTextColour(int colour) {
        attributionTextView.setTextColor(colour);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Focusability is mirrored onto the text view so the label follows the container's
        // setting.
        attributionTextView.setFocusable(focusable);
    }

    @Override
    public void setTopMargin(int margin) {
        // Requires the view to already sit in a parent whose layout params are MarginLayoutParams;
        // passing them back through setLayoutParams makes the new margin take effect.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}
