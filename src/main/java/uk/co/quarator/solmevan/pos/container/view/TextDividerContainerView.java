/*
 * Shows a TextDividerItem's title as a text divider. onFinishInflate looks up the label, so it has
 * to run before bind writes the title into it. No item is kept, and the view handles no clicks.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.pos.container.view.model.TextDividerItem;
import uk.co.quarator.maf.containers.ContainerView;

public class TextDividerContainerView extends LinearLayout implements ContainerView<TextDividerItem> {

    private TextView label;

    public TextDividerContainerView(Context context) {
        super(context);
    }

    public TextDividerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDividerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        label = (TextView) findViewById(R.id.text_divider_label);
    }

    /**
     * Empty because bind keeps no reference to the item.
     */
    @Override
    public void unbind() { }

    @Override
    public void bind (TextDividerItem item) {
        label.setText(item.getTitle());
    }
}
