/*
 * Deferred touch step for a TouchHandler's view, selected by kind. Kind 0 asks the parent to stop
 * intercepting touches. Any other kind runs a long-press path that clears pending work and, when
 * allowed, sends the view a synthetic cancel event and sets longPressTriggered.
 */
package app.task;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class DelayedTouchAction implements Runnable
{

    public final int kind;
    public final TouchHandler owner;

    public DelayedTouchAction(TouchHandler owner, int index)
    {
        kind = index;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if(kind == 0)
        {
            ViewParent viewparent;
            viewparent = owner.view.getParent();
            // A view with no parent makes this step a no-op.
            if(viewparent != null)
            {
                viewparent.requestDisallowInterceptTouchEvent(true);
                return;
            }
        } else
        {
            owner.cancelPending();
            View view = owner.view;
            // Runs only for an enabled view that is not long-clickable itself and whose owner
            // permits a long press.
            if(view.isEnabled()
               && !view.isLongClickable()
               && owner.canStartLongPress())
               {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long l = SystemClock.uptimeMillis();
                // Action 3 is MotionEvent.ACTION_CANCEL, so the view abandons the gesture instead
                // of treating it as a release; the obtained event is recycled right after use.
                MotionEvent motionevent = MotionEvent.obtain(l, l, 3, 0F, 0F, 0);
                view.onTouchEvent(motionevent);
                motionevent.recycle();
                owner.longPressTriggered = true;
            }
        }
    }
}
