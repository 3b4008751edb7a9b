/*
 * Shows where social content came from as an icon next to a name, both looked up in the inflated
 * layout. A parent can also push the row down with a top margin.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;

public class SocialAttributionComponentView extends LinearLayout implements ComponentView, TopMarginSettable {

    private ImageView attributionImageView;
    private TextView attributionTextView;

    public SocialAttributionComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialAttributionComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are found here, so the setters work only after inflation.
        attributionImageView = (ImageView) findViewById(R.id.socialAttributionImageView);
        attributionTextView = (TextView) findViewById(R.id.socialAttributionTextView);
    }

    public void setAttributionDrawable(Drawable attributionDrawable) {
        // Takes a ready drawable, so loading and scaling are left to the caller.
        attributionImageView.setImageDrawable(attributionDrawable);
    }

    public void setAttributionName(String attributionName) {
        attributionTextView.setText(attributionName);
    }

    @Override
    public void setTopMargin(int marginTop) {
        // The cast needs margin-capable layout params from the parent, and reassigning them makes
        // the margin take effect on the next layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        setLayoutParams(params);
    }
}
