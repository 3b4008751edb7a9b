/*
 * Runnable that drives a DismissHandler: kind 0 hides it through animateVisibility(false), and any
 * other kind calls finishDismiss.
 */
package app.task;

public final class DelayedDismissAction implements Runnable
{

    public final int kind;
    public final DismissHandler owner;

    public DelayedDismissAction(DismissHandler owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Any nonzero kind, not only 1, takes the finish path.
        if(kind == 0)
        {
            owner.animateVisibility(false);
            return;
        } else
        {
            owner.finishDismiss();
            return;
        }
    }
}
