/*
 * Creates, configures and shows a menu popup anchored to a view. One popup instance is cached
 * until dismiss clears it. createPopup picks a cascading popup when the display's smaller real
 * dimension reaches the abc_cascading_menus_min_smallest_width resource, and a standard popup
 * otherwise. It then copies the menu, callbacks, anchor, icon flag and gravity into the new popup.
 * Settings changed after creation, such as gravity or forceShowIcon, reach only a popup created
 * later.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.appsflyer.R;

import f3.e1_2;
import f3.n0_2;

import java.util.WeakHashMap;

public class PopupMenuHelper {
    public final Context context;
    public View anchorView;
    public MenuPopup popup;
    public final MenuBuilder adapter;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean forceShowIcon;
    /**
     * 8388611 equals Gravity.START, so the popup aligns to the anchor's start edge by default.
     */
    public int gravity = 8388611;
    /**
     * Created once per helper and attached to every popup this helper builds.
     */
    public final MenuPopupCallback popupCallback = new MenuPopupCallback(this);
    public final boolean overflowOnly;
    public MenuPresenterCallback presenterCallback;
    public final int horizontalOffset;
    public final int verticalOffset;

    /**
     * Offsets come first in the arguments, ahead of context, anchor, menu and the overflow flag.
     */
    public PopupMenuHelper(int horizontalOffset, int verticalOffset, Context context, View anchorView, MenuBuilder adapter, boolean overflowOnly) {
        this.context = context;
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    public final MenuPopup createPopup() {
        MenuPopup menuPopup;
        if (this.popup == null) {
            Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            DisplayUtils.getRealSize(defaultDisplay, point);
            // Compares pixel sizes. Example: on a 1080 by 2340 display with the resource at 720
            // px, 1080 is at least 720, so the cascading popup is chosen.
            if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                Context context = this.context;
                View view = this.anchorView;
                int i = this.horizontalOffset;
                int i2 = this.verticalOffset;
                boolean z = this.overflowOnly;
                // The cascading popup does not take the menu in its constructor. It receives the
                // menu only through setMenu below.
                menuPopup = new CascadingMenuPopup(context, view, i, i2, z);
            } else {
                menuPopup = new StandardMenuPopup(this.horizontalOffset, this.verticalOffset, this.context, this.anchorView, this.adapter, this.overflowOnly);
            }
            // Every setting is applied before the popup is cached, so each cached popup reflects
            // the helper's state at creation time.
            menuPopup.setMenu(this.adapter);
            menuPopup.setCallback(this.popupCallback);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setPresenterCallback(this.presenterCallback);
            menuPopup.setForceShowIcon(this.forceShowIcon);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        ShowableMenu showableMenu = this.popup;
        return showableMenu != null && showableMenu.isShowing();
    }

    public void dismiss() {
        // Clearing the cache first means the next createPopup builds a fresh popup, even if the
        // listener calls back into this helper.
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * i and i2 are offsets. z decides whether they and an epicenter are applied, and z2 sets
     * whether the popup may overlap its anchor.
     */
    public final void show(int i, int i2, boolean z, boolean z2) {
        MenuPopup createPopup = createPopup();
        createPopup.setOverlapAnchor(z2);
        if (z) {
            WeakHashMap viewMap = e1_2.a;
            // Resolves gravity against the value from n0_2.d, passed as the layout direction. It
            // then masks the horizontal bits, where 5 means right. For right alignment the offset
            // is reduced by the anchor width. Example: a 200 px anchor with i = 50 gives -150.
            if ((Gravity.getAbsoluteGravity(this.gravity, n0_2.d(this.anchorView)) & 7) == 5) {
                i -= this.anchorView.getWidth();
            }
            createPopup.setHorizontalOffset(i);
            createPopup.setVerticalOffset(i2);
            // Half of 48 dp in pixels. Example: at density 2.0, i3 is 48, so the epicenter is a 96
            // px square centred on the offset point.
            int i3 = (int) ((48.0f * this.context.getResources().getDisplayMetrics().density) / 2.0f);
            createPopup.epicenterBounds = new Rect(i - i3, i2 - i3, i + i3, i2 + i3);
        }
        createPopup.show();
    }
}
