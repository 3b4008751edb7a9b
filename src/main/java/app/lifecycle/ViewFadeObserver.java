package app.lifecycle;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.f1_2;
import androidx.lifecycle.n0_2;

public final class ViewFadeObserver implements n0_2 {

    public final Handler handler = new Handler();

    /**
     * Starts fully transparent but visible, then fades to opaque over 200 ms; clearing the
     * listener drops one left by an earlier animation.
     */
    public static final void fadeIn(ViewFadeObserver observer, final View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null);
    }

    /**
     * Drops every pending callback and message on this handler when paused.
     */
    @f1_2(d0_2.ON_PAUSE)
    public final void onPause() {
        handler.removeCallbacksAndMessages(null);
    }
}
