/*
 * Shows a single headline string inside an inflated layout and lets a parent hide it, show it or
 * push it down with a top margin. The text view is looked up only in onFinishInflate, so
 * setHeadlineText works only after the layout XML has been inflated.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;

public class HeadlineComponentView extends LinearLayout implements ComponentView, TopMarginSettable {

    private TextView textView;

    public HeadlineComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadlineComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Until this lookup runs the field is null, and setHeadlineText would throw a
        // NullPointerException.
        textView = (TextView) findViewById(R.id.headlineTextView);
    }

    public void setHeadlineText(String headline) {
        textView.setText(headline);
        // Screen readers get a prefixed label, so "Election results" is announced as "Headline
        // Election results".
        textView.setContentDescription("Headline " + headline);
    }

    @Override
    public void setTopMargin(int marginTop) {
        // Assumes the parent gave this view margin-capable layout params; any other type fails the
        // cast, and a view with no params yet gets a NullPointerException on the next line.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        // Reassigning the params is what makes the view lay out again with the new margin.
        setLayoutParams(params);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
