/*
 * Text view showing a relative timestamp string, with a settable top margin. The margin is written
 * into the view's existing layout params rather than new ones.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import uk.co.quarator.maf.TopMarginSettable;

/**
 * Shows a relative time such as "5 mins ago".
 */
public class TimestampComponentView extends AppCompatTextView implements ComponentView, TopMarginSettable {

    public TimestampComponentView(Context context) {
        this(context, null);
    }

    public TimestampComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimestampComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTimestamp(String timestamp) {
        setText(timestamp);
    }

    @Override
    public void setTopMargin(int marginTop) {
        // Requires margin-capable layout params from the parent, so call this only once the view
        // has been laid into its parent.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        // Reassigning the params makes the view request layout with the new margin.
        setLayoutParams(params);
    }
}
