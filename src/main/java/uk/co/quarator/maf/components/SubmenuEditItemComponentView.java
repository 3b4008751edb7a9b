/*
 * Renders a one-label submenu row inflated from layout XML. onFinishInflate looks up the label
 * view, and setItemLabel writes to it, so labels can only be set after inflation. Clicks are
 * forwarded from the platform listener to the row's own listener interface.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

/**
 * A submenu row with one label, such as "Edit".
 */
public class SubmenuEditItemComponentView extends LinearLayout implements SubmenuEditItemComponent {

    public static final String VIEW_TYPE = "sub_menu_edit_item";

    private TextView itemLabel;

    public SubmenuEditItemComponentView(Context context) {
        this(context, null);
    }

    public SubmenuEditItemComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmenuEditItemComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Stays null until inflation finishes; setItemLabel before this point would have no view
        // to write to.
        itemLabel = (TextView) findViewById(R.id.submenu_edit_label);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addOnClickListener(final SubmenuEditItemComponentViewListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    @Override
    public void removeOnClickListener() {
        setOnClickListener(null);
        // Passing null clears the listener but leaves the row clickable, so clickability is
        // switched off separately.
        setClickable(false);
    }

    @Override
    public void setItemLabel(String label) {
        itemLabel.setText(label);
    }

    public interface SubmenuEditItemComponentViewListener {
        void onClick();
    }
}
