/*
 * Menu row inflated from XML with a title, a description and a checkbox, implementing the detail
 * menu item contract. The child views are found in onFinishInflate, so the setters need an
 * inflated instance; built through the constructors alone, the child fields stay null.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.binders.DetailMenuItemComponentViewBinder;

public class DetailMenuItemComponentView extends LinearLayout implements DetailMenuItemComponent {

    public static final String VIEW_TYPE = "menu_detail_item";

    private TextView titleView;
    private TextView descriptionView;
    private CheckBox checkbox;

    public DetailMenuItemComponentView(Context context) {
        this(context, null);
    }

    public DetailMenuItemComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailMenuItemComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.detail_menuitem_title);
        descriptionView = (TextView) findViewById(R.id.detail_menuitem_description);
        checkbox = (CheckBox) findViewById(R.id.detail_menuitem_checkbox);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setText(String s) {
        titleView.setText(s);
    }

    @Override
    public void setDescription(String s) {
        descriptionView.setText(s);
    }

    @Override
    public void setOnClickListener(final DetailMenuItemComponentViewBinder.DetailMenuItemComponentViewClickListener detailMenuItemComponentViewClickListener) {
        // Wraps the callback in a View click listener, making the whole row the tap target; the
        // argument type selects View's overload, not this method again.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                detailMenuItemComponentViewClickListener.onClick();
            }
        });
    }

    @Override
    public void disableItem() {
        // Disabled is shown as a visible, unchecked box; enableItem shows it checked.
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(false);
    }

    @Override
    public void enableItem() {
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(true);
    }

    @Override
    public void removeOnClickListener() {
        // The cast picks View's overload, since a bare null would be ambiguous with this class's
        // own setOnClickListener. View's setter also marks the view clickable, so clickability is
        // cleared afterwards.
        this.setOnClickListener((View.OnClickListener) null);
        this.setClickable(false);
    }

    @Override
    public void setContentDescription(String s) {
        // A String argument describes the checkbox only; a CharSequence would reach View's own
        // method and describe the row.
        checkbox.setContentDescription(s);
    }

    @Override
    public void hideCheckbox() {
        // GONE also frees the checkbox's space in the row.
        checkbox.setVisibility(View.GONE);
    }
}
