package app.push;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import reveal.RevealEndListener;

import ripple.RippleView;

import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;

/**
 * Each type runs an unrelated job (15 and the default, the quiz's, are here; the others wait in
 * TaskRunnerRoles.java). What target, payload and extra must hold depends on the type,
 * and every case casts them unchecked. A wrong pairing throws ClassCastException.
 */
public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final Object extra;
    
    /**
     * task becomes target, arg1 becomes payload and arg2 becomes extra.
     */
    public TaskRunner(Object task, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = task;
        this.payload = arg1;
        this.extra = arg2;
    }

    @Override
    public void run() {
        int t = this.type;
        switch (t) {
            case 15: {
                Rect lineBounds = new Rect();
                ParagraphReferenceComponentView paragraph = (ParagraphReferenceComponentView) this.payload;
                paragraph.getLineBounds(0, lineBounds);
                paragraph.getLayoutParams();
                View view = (View) this.extra;
                // Puts the view 1.75 of its height above the first line's center. For example,
                // center 40 and height 20 give 40 - 35 = 5.
                float translation = (float)(lineBounds.exactCenterY() - view.getHeight() * 1.75d);
                view.setTranslationY(translation);
                return;
            }
            // Any type not listed, 14 included, falls through to this reveal animation.
            default: {
                RippleView animator = (RippleView) this.payload;
                Animator.AnimatorListener listener = (Animator.AnimatorListener) this.extra;
                // Integer halves: a 301-pixel width gives 150.
                animator.centerX = animator.getWidth() / 2;
                animator.centerY = animator.getHeight() / 2;
                float centerX = animator.centerX;
                float centerY = animator.centerY;
                // Distance from the center to a corner, at least minRadius. For example, 300x400
                // gives center (150,200) and radius 250.
                float radius = Math.max((float)Math.sqrt(centerX * centerX + centerY * centerY), animator.minRadius);

                if (animator.animating) {
                    // Cancels the running animator before it is replaced, so two animators never
                    // drive the radius at once.
                    animator.revealAnimator.cancel();
                }

                // start radius is rounded to whole pixels
                float start = (int) (50 * animator.density + 0.5f);
                // With density 2.0, start is 100 px. With density 2.625, 131.25 + 0.5 truncates to
                // 131.
                animator.revealAnimator = ObjectAnimator.ofFloat(animator, "radius", new float[] { start, radius });
                animator.revealAnimator.setDuration(500);
                animator.revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.revealAnimator.addListener(listener);
                // Added after the caller's listener, so it runs second on each animator event.
                animator.revealAnimator.addListener(new RevealEndListener(animator));
                animator.revealAnimator.start();
                return;
            }
        }
    }

    // Same fields as the four-argument constructor, with the target passed last; the last int only selects this overload.
    public TaskRunner(Object payload, Object extra, Object target, int type, int variant) {
        this.type = type;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }
}
