package tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import ripple.RippleView;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;

/**
 * Work posted to a view to run after its layout: kind 15 lines a bullet up with the first line of
 * its text; any other kind runs the reveal animation of a RippleView, reporting to the listener.
 */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public ViewRunnable(Object owner, Object payload, Object extra, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                Rect lineBounds = new Rect();
                ParagraphReferenceComponentView paragraph = (ParagraphReferenceComponentView) payload;
                paragraph.getLineBounds(0, lineBounds);
                View view = (View) extra;
                // Puts the view 1.75 of its height above the first line's center. For example,
                // center 40 and height 20 give 40 - 35 = 5.
                view.setTranslationY((float) (lineBounds.exactCenterY() - view.getHeight() * 1.75d));
                return;
            }
            default: {
                final RippleView ripple = (RippleView) payload;
                Animator.AnimatorListener listener = (Animator.AnimatorListener) extra;
                ripple.centerX = ripple.getWidth() / 2;
                ripple.centerY = ripple.getHeight() / 2;
                // Distance from the center to a corner, at least minRadius.
                float radius = Math.max((float) Math.sqrt(ripple.centerX * ripple.centerX + ripple.centerY * ripple.centerY), ripple.minRadius);
                if (ripple.animating) {
                    ripple.revealAnimator.cancel();
                }
                // The circle starts at 50 dp, rounded to whole pixels.
                float start = (int) (50 * ripple.density + 0.5f);
                ripple.revealAnimator = ObjectAnimator.ofFloat(ripple, "radius", start, radius);
                ripple.revealAnimator.setDuration(500);
                ripple.revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                ripple.revealAnimator.addListener(listener);
                ripple.revealAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ripple.animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ripple.animating = false;
                    }
                });
                ripple.revealAnimator.start();
            }
        }
    }
}
