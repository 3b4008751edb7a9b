/*
 * Relative layout holding a separator view and a share button, which onFinishInflate finds by id.
 * The setters write either to those children or to this view's own layout params. So they work
 * only after inflation has finished, and the margin setters also need this view to already have
 * margin-capable layout params from its parent.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class ShareToolsComponentView extends RelativeLayout implements ComponentView, TopMarginSettable, BottomMarginSettable {

    private View separatorView;
    private Button shareButton;

    public ShareToolsComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareToolsComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeylineColour(int keylineColour) {
        separatorView.setBackgroundColor(keylineColour);
    }

    public void setButtonAlignment(int buttonAlignment) {
        // The cast requires the button's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        // 0 aligns the button to the right, anything else centres it
        if(buttonAlignment == 0) {
            // Each branch clears one rule with 0 and then sets the other with -1
            // (RelativeLayout.TRUE), so right alignment and centring are never active together.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        // Rules are mutated in place, so setting the params again is what makes the layout apply
        // the change.
        shareButton.setLayoutParams(layoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setShareClickListener(OnClickListener onClickListener) {
        shareButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setTopMargin(int size) {
        // This throws if the view has no layout params yet or if its parent supplies params
        // without margins.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = size;
        setLayoutParams(params);
    }

    @Override
    public void setBottomMargin(int size) {
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.bottomMargin = size;
        setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist in the inflated layout; otherwise the fields stay null and every
        // setter above fails.
        separatorView = findViewById(R.id.sharetoolsSeperator);
        shareButton = (Button) findViewById(R.id.share);
    }
}
