/*
 * Shows a menu section headline as an icon next to a title, both found in the inflated layout. The
 * icon is chosen at run time by a drawable name string, which is resolved to a resource id in the
 * app's own package.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

public class MenuHeadlineComponentView extends LinearLayout implements MenuHeadLineComponent  {

    public static final String VIEW_TYPE = "menu_headline_item";
    public static final String ICON_RES_NAME_KEY = "icon_res_name";

    private TextView sectionTitle;
    private ImageView sectionIcon;

    public MenuHeadlineComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuHeadlineComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuHeadlineComponentView(Context context) {
        this(context, null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up here, so neither setter can be used before inflation
        // finishes.
        sectionIcon = (ImageView) findViewById(R.id.menu_headline_icon);
        sectionTitle = (TextView) findViewById(R.id.menu_headline_title);
    }

    @Override
    public void setHeadLineTitle(String sectionTitle) {
        this.sectionTitle.setText(sectionTitle);
    }

    @Override
    public void setSectionIcon(String sectionIconName) {
        Resources res = getResources();
        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // then clears the icon background instead of failing.
        int resId = res.getIdentifier(sectionIconName, "drawable", getContext().getPackageName());
        sectionIcon.setBackgroundResource(resId);
        // The icon becomes visible even when the name did not resolve, leaving an empty but
        // space-taking icon slot.
        sectionIcon.setVisibility(VISIBLE);
    }
}
