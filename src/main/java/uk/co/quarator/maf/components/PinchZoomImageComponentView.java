/*
 * Adds exit animations to the touch-zoom image view so a pager or owner can slide it off screen
 * down or up. Both directions load an animation resource and share one helper, which runs the
 * caller's Runnable when the animation ends. Zoom handling itself comes from the parent class.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.view.TouchImageView;

public class PinchZoomImageComponentView extends TouchImageView implements ComponentView, PinchZoomImage {

    public PinchZoomImageComponentView(Context context) {
        this(context, null, 0);
    }

    public PinchZoomImageComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchZoomImageComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void translateOutAndDown(Runnable onAnimationComplete) {
        // A new animation object is loaded from resources on each call, so two calls never share
        // listener state.
        animateAway(AnimationUtils.loadAnimation(getContext(), R.anim.animate_out_down), onAnimationComplete);
    }

    @Override
    public void translateOutAndUp(Runnable onAnimationComplete) {
        animateAway(AnimationUtils.loadAnimation(getContext(), R.anim.animate_out_up), onAnimationComplete);
    }

    /**
     * Start and repeat callbacks are empty; only the end of the animation matters.
     */
    private void animateAway(Animation animation, final Runnable onAnimationCompleteRunnable) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs on the UI thread at the end of the animation; a null Runnable throws at
                // this point, not when the animation is started.
                onAnimationCompleteRunnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting a new animation on this view replaces any animation already running on it.
        this.startAnimation(animation);
    }
}
