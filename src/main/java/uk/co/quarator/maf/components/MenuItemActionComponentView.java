/*
 * Implements a menu row that shows a title and reports taps through a single listener held in a
 * field. The platform click handler is attached once at inflation and reads the field on each tap.
 * Adding a listener replaces the old one, and removing it swaps in a no-op object, so a tap never
 * reaches a null reference unless null is passed in.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

public class MenuItemActionComponentView extends FrameLayout implements MenuItemActionComponent {

    public static final String VIEW_TYPE = "menu_action_item";

    private TextView tvItemTitle;

    /**
     * The no-op default makes taps do nothing until a real listener is added.
     */
    private MenuItemActionComponentViewClickListener clickListener = MenuItemActionComponentViewClickListener.NULL;

    public MenuItemActionComponentView(Context context) {
        this(context, null);
    }

    public MenuItemActionComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemActionComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tvItemTitle = (TextView) findViewById(R.id.tv_item_title);
        // Installed after the title lookup; this is the only platform listener on the row, and
        // later listener changes only swap the field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time, so it always reaches the most recently added listener.
                MenuItemActionComponentViewClickListener clickListener = getClickListener(MenuItemActionComponentView.this);
                clickListener.onClick();
            }
        });
    }

    /**
     * Static accessor that the anonymous click handler uses to read the view's current listener.
     */
    private static MenuItemActionComponentViewClickListener getClickListener(MenuItemActionComponentView view) {
        return view.clickListener;
    }

    @Override
    public void setTitle(String title) {
        tvItemTitle.setText(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addOnClickListener(MenuItemActionComponentViewClickListener clickListener) {
        // Only one listener is kept; passing null would make the next tap throw a
        // NullPointerException.
        this.clickListener = clickListener;
    }

    @Override
    public void removeOnClickListener() {
        // Sets the no-op object instead of null, keeping the tap handler free of null checks.
        clickListener = MenuItemActionComponentViewClickListener.NULL;
    }

    public interface MenuItemActionComponentViewClickListener {
        /**
         * Shared do-nothing listener used as the empty value.
         */
        MenuItemActionComponentViewClickListener NULL = new MenuItemActionComponentViewClickListener() {
            @Override
            public void onClick() {
            }

            ;
        };

        void onClick();
    }
}
