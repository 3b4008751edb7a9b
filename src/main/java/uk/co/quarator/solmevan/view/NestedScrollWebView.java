/*
 * A WebView that takes part in nested scrolling as a child, so a scrolling parent can take a share
 * of each vertical drag. onTouchEvent offers every move step to the parent first. It then passes
 * any downward drag the page cannot absorb at its top back to the parent. The WebView itself gets
 * a copy of the event, shifted by how far the parent has moved this view. The NestedScrollingChild
 * methods delegate to a NestedScrollingChildHelper, always with TYPE_TOUCH.
 */
package uk.co.quarator.solmevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    /**
     * This is the Y of the last handled move, reduced by how far the view shifted in the window,
     * so the next delta measures only finger travel.
     */
    public int lastTouchY;
    /**
     * Running total of the view's window shift during the current gesture; ACTION_DOWN resets it
     * to 0.
     */
    public int nestedYOffset;
    public final NestedScrollingChildHelper scrollingHelper;
    /**
     * These scratch arrays are reused on every dispatch, and only index 1, the vertical value, is
     * read.
     */
    public final int[] nestedScrollConsumed = new int[2];
    public final int[] nestedScrollOffset = new int[2];

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scrollingHelper = new NestedScrollingChildHelper(this);
        // The helper's startNestedScroll reaches a parent only while nested scrolling is enabled,
        // so it is switched on at construction.
        setNestedScrollingEnabled(true);
    }

    @Override
    public final boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return scrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedFling(final float velocityX, final float velocityY,
                                             final boolean consumed) {
        return scrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return scrollingHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return scrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean retValue;
        // The copy can be shifted without altering the caller's event; ACTION_DOWN still passes
        // the original to the WebView.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        // This is the raw Y relative to the view, before any shift; deltas are computed from it.
        int y = (int) event.getY();
        // Shifts the copy by everything the parent has moved this view during the gesture.
        trackedEvent.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                retValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves up. For example, from 500 to 480 it
                // gives 20, which scrolls the content up.
                int deltaY = lastTouchY - y;
                int[] offset = nestedScrollOffset;
                // The helper fills its third argument with what the parent consumed and its fourth
                // with the view's window shift. So offset[1] reduces deltaY (20 minus 8 consumed
                // leaves 12), and nestedScrollConsumed[1] shifts the copy.
                if (dispatchNestedPreScroll(0, deltaY, offset, nestedScrollConsumed)) {
                    deltaY -= offset[1];
                    trackedEvent.offsetLocation(0, nestedScrollConsumed[1]);
                    nestedYOffset += nestedScrollConsumed[1];
                }

                // The scroll position is read before the WebView handles this move, so it predicts
                // how far the page can still scroll.
                int oldY = getScrollY();
                lastTouchY = y - nestedScrollConsumed[1];
                // Only a downward drag is offered after the scroll. The page can scroll up only to
                // 0, and the rest goes to the parent as unconsumed. With scrollY 30 and deltaY
                // -50, the page takes -30 and the parent is offered -20.
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldY + deltaY);
                    deltaY -= newScrollY - oldY;
                    if (dispatchNestedScroll(0, newScrollY - oldY, 0, deltaY, nestedScrollConsumed)) {
                        lastTouchY -= nestedScrollConsumed[1];
                        trackedEvent.offsetLocation(0, nestedScrollConsumed[1]);
                        nestedYOffset += nestedScrollConsumed[1];
                    }
                }
                // The WebView scrolls using the shifted copy, so its positions stay consistent
                // with the view's own movement.
                retValue = super.onTouchEvent(trackedEvent);
                trackedEvent.recycle();
                break;

            // Ending the nested scroll lets the parent settle. The copy keeps the gesture's total
            // shift, so the release point matches earlier moves.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                retValue = super.onTouchEvent(trackedEvent);
                break;

            default:
                // Other actions, such as extra pointers going down or up, never reach the WebView
                // and are reported as unhandled.
                retValue = false;
        }

        return retValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        // Every helper call uses TYPE_TOUCH, so only a touch-driven nested scroll is ever started
        // or reported.
        return scrollingHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void stopNestedScroll() {
        scrollingHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                              int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, ViewCompat.TYPE_TOUCH);
    }
}
