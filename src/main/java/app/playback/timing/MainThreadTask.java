/*
 * On each timer run, posts the wrapped runnable to the main looper, so the action runs on the UI
 * thread rather than the timer's thread.
 */
package app.playback.timing;

import android.os.Handler;
import android.os.Looper;

import app.dispatch2.DispatchRunnable;

import java.util.TimerTask;

public final class MainThreadTask extends TimerTask {
    public final Runnable action;

    public MainThreadTask(final DispatchRunnable dispatchRunnable) {
        this.action = dispatchRunnable;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(this.action);
    }
}
