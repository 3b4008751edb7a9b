/*
 * Animation callbacks for an ActionBarContextView, with a canceled flag linking them.
 * onAnimationCancel sets the flag so that onAnimationEnd skips applying the final visibilityCode,
 * and onAnimationStart clears it for the next run.
 */
package app.task;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import animation.ViewDelegate;

public final class ContextBarAnimListener implements ViewDelegate
{
       @Override
       public final void onAnimationCancel(View view)
       {
        canceled = true;
    }

    @Override
    public final void onAnimationStart()
    {
        ActionBarContextView.a(actionBar);
        // Reset so that a cancel from an earlier run does not suppress this run's end step.
        canceled = false;
    }

    @Override
    public final void onAnimationEnd()
    {
        if(canceled)
            return;
        ActionBarContextView actionbarcontextview = actionBar;
        // Reached only after an uncancelled run; visibilityCode must be set by the caller before
        // the animation ends.
        actionbarcontextview.w = null;
        ActionBarContextView.b(actionbarcontextview, visibilityCode);
    }

    public final ActionBarContextView actionBar;
    public int visibilityCode;
    public boolean canceled;

    public ContextBarAnimListener(ActionBarContextView actionbarcontextview)
    {
        actionBar = actionbarcontextview;
        canceled = false;
    }
}
