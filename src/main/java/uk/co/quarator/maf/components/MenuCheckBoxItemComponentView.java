/*
 * Implements a menu row that shows a title and a check mark image and forwards taps to one
 * replaceable listener. The platform click handler is installed once in onFinishInflate. It reads
 * the listener field at tap time, so addOnClickListener and removeOnClickListener take effect
 * without rewiring. The field starts as, and is reset to, a no-op listener, so a tap with nothing
 * registered does nothing.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

public class  MenuCheckBoxItemComponentView extends RelativeLayout implements MenuCheckBoxItemComponent  {

    public static final String VIEW_TYPE = "menu_toggle_item";

    private TextView titleView;
    private ImageView checkboxStateView;
    /**
     * The no-op default means taps before addOnClickListener, or after removeOnClickListener, are
     * ignored instead of throwing.
     */
    private MenuCheckBoxItemComponentViewListener listener = MenuCheckBoxItemComponentViewListener.NULL;

    public MenuCheckBoxItemComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCheckBoxItemComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuCheckBoxItemComponentView(Context context) {
        this(context, null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.detail_menuitem_title);
        checkboxStateView = (ImageView) findViewById(R.id.detail_menuitem_checkbox);
        // Wired after the child lookups; the handler is the only path from a platform click to the
        // listener field.
        setOnClickListener(new MenuCheckBoxItemComponentViewListenerOnClickListener());
    }

    /**
     * Static accessor that the inner click handler uses to read the current listener of the given
     * view.
     */
    private static MenuCheckBoxItemComponentViewListener getListener(MenuCheckBoxItemComponentView detailMenuListBoxViewComponentOnClickListener) {
        return detailMenuListBoxViewComponentOnClickListener.listener;
    }

    @Override
    public void setItemTitle(String titleText) {
        titleView.setText(titleText);
    }

    @Override
    public void removeOnClickListener() {
        // Resets to the no-op object rather than null, so the click handler never needs a null
        // check.
        listener = MenuCheckBoxItemComponentViewListener.NULL;
    }

    @Override
    public void setContentDesc(String contentDesc) {
        this.setContentDescription(contentDesc);
    }

    @Override
    public void enableItem() {
        checkboxStateView.setVisibility(VISIBLE);
        // Enabling and disabling both make the mark visible and differ only in the drawable, so
        // the mark stays hidden until one of them is called.
        checkboxStateView.setBackgroundResource(R.drawable.ic_check_on);
    }

    @Override
    public void disableItem() {
        checkboxStateView.setVisibility(VISIBLE);
        checkboxStateView.setBackgroundResource(R.drawable.ic_check_off);
    }

    @Override
    public void addOnClickListener(MenuCheckBoxItemComponentViewListener listener) {
        // Replaces any earlier listener, since only one is held; passing null makes the next tap
        // throw a NullPointerException.
        this.listener = listener;
    }

    public interface MenuCheckBoxItemComponentViewListener {
        /**
         * Shared no-op instance used as the empty value in place of null.
         */
        MenuCheckBoxItemComponentViewListener NULL = new MenuCheckBoxItemComponentViewListener() {
            @Override
            public void onClick() {}
        };

        void onClick();
    }

    private class MenuCheckBoxItemComponentViewListenerOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The listener is read per tap, so the handler always calls whichever listener was set
            // most recently.
            MenuCheckBoxItemComponentViewListener detailMenuListBoxViewComponentOnClickListener = getListener(MenuCheckBoxItemComponentView.this);
            detailMenuListBoxViewComponentOnClickListener.onClick();
        }
    }
}
