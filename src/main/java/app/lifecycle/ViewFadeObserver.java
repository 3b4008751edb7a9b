/*
 * Lifecycle observer pairing a fade-in helper with a handler whose pending callbacks and messages
 * are all cleared on pause.
 */
package app.lifecycle;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class ViewFadeObserver implements LifecycleObserver {

    public final Handler handler = new Handler();

    public static final void fadeIn(ViewFadeObserver observer, final View view) {
        // Alpha is zeroed before the view becomes visible, so it does not appear at full opacity
        // first. It then animates to 1 over 200 milliseconds, and setListener(null) drops any
        // earlier animation listener.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        handler.removeCallbacksAndMessages(null);
    }
}
