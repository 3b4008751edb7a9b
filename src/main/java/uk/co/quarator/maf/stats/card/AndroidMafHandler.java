/*
 * Forwards each MafHandler call unchanged to one Android Handler, so delayed runnables are posted
 * to and cancelled from the same queue.
 */
package uk.co.quarator.maf.stats.card;

import android.os.Handler;

public class AndroidMafHandler implements MafHandler {

    private final Handler handler;

    public AndroidMafHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // thread that has one.
        handler = new Handler();
    }

    @Override
    public void postDelayed(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
