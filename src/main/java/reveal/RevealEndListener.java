package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ripple.RippleView;

/**
 * Keeps a ripple view's animating flag while its reveal animator runs (app.push.TaskRunner's
 * reveal, which cancels a running animator before it starts another).
 */
public final class RevealEndListener extends AnimatorListenerAdapter {
    public final RippleView view;

    public RevealEndListener(RippleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
    }
}
