/*
 * Relays a Drawable's invalidate and schedule callbacks, either to a DrawableOwner as its own
 * requests or, for kind 0, to another Drawable.Callback. The only constructor sets kind to 1, so
 * the owner branch is the one taken.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import app.owner.DrawableOwner;

public final class CallbackDelegate implements Drawable.Callback {
    public final Object target;
    /**
     * Chooses the forwarding branch, and any value other than 0 casts target to DrawableOwner.
     */
    public final int kind;

    public CallbackDelegate(DrawableOwner owner) {
        this.kind = 1;
        this.target = owner;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        switch (kind) {
            // Kind 0 drops invalidations and forwards only scheduling.
            case 0:
                break;
            default:
                ((DrawableOwner) target).invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (kind) {
            case 0:
                // With kind 0 a null target callback means the request is silently skipped.
                if (((Drawable.Callback) this.target) != null) {
                    ((Drawable.Callback) target).scheduleDrawable(who, what, when);
                }
                break;
            default:
                ((DrawableOwner) this.target).scheduleSelf(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        switch (kind) {
            case 0:
                if (((Drawable.Callback) this.target) != null) {
                    ((Drawable.Callback) target).unscheduleDrawable(who, what);
                }
                break;
            default:
                ((DrawableOwner) this.target).unscheduleSelf(what);
        }
    }
}
