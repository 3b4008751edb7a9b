/*
 * Renders a submenu row inflated from XML, with a title, an optional icon and a left indent. Icons
 * and backgrounds arrive as drawable names and are resolved to resource ids through the app's
 * package. onFinishInflate must run first: it finds the child views and records the layout's own
 * left padding, which every later indentation is added to.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

/**
 * A submenu row: an optional icon and a title, indented by its level.
 */
public class SubmenuItemComponentView extends LinearLayout implements SubmenuItemComponent {

    public static final String VIEW_TYPE = "sub_menu_item";

    private TextView itemTitle;
    private ImageView itemIcon;
    private int basePaddingLeft;

    public SubmenuItemComponentView(Context context) {
        this(context, null);
    }

    public SubmenuItemComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmenuItemComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemTitle = (TextView) findViewById(R.id.submenu_item_title);
        itemIcon = (ImageView) findViewById(R.id.submenu_item_icon);
        // Recorded once so repeated indentation calls add to the original padding instead of
        // compounding on the last one.
        basePaddingLeft = getPaddingLeft();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemTitle(String title) {
        itemTitle.setText(title);
    }

    @Override
    public void setItemIcon(String iconResName) {
        // A null name, or a name getIdentifier cannot find (it returns 0), hides the icon instead
        // of showing an empty image.
        int resId = iconResName == null ? 0 : drawableId(iconResName);
        if (resId == 0) {
            itemIcon.setVisibility(GONE);
        } else {
            itemIcon.setImageResource(resId);
            itemIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void addOnClickListener(final SubmenuItemComponentViewListener listener) {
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
        // Removing the listener leaves the view clickable, so that is reset here as well.
        setClickable(false);
    }

    @Override
    public void setIndentationLevel(int indentationLevel) {
        int step = getResources().getDimensionPixelSize(R.dimen.submenu_indentation_step);
        // With a base padding of 8px and a 16px step, level 2 gives 8 + 2 × 16 = 40px; level 0
        // restores the base.
        setPadding(basePaddingLeft + indentationLevel * step, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        setBackgroundColor(Color.parseColor(backgroundColor));
    }

    @Override
    public void setBackgroundDrawable(String drawableName) {
        if (drawableName != null) {
            // A name that resolves to 0 reaches setBackgroundResource as 0, which removes the
            // background.
            setBackgroundResource(drawableId(drawableName));
        }
    }

    private int drawableId(String name) {
        Resources res = getResources();
        return res.getIdentifier(name, "drawable", getContext().getPackageName());
    }

    public interface SubmenuItemComponentViewListener {
        void onClick();
    }
}
