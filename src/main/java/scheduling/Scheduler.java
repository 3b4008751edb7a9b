package scheduling;

import android.os.Handler;
import android.os.Looper;

import app.datafetch.ResponseHandler;

/**
 * Runs a task after a delay in milliseconds (0: as soon as possible).
 */
public interface Scheduler extends ResponseHandler {

    void schedule(long delayMillis, Runnable task);

    /**
     * Runs the tasks on the main thread, so a fetcher's listener is called there.
     */
    static Scheduler defaultScheduler() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return (delayMillis, task) -> mainThread.postDelayed(task, delayMillis);
    }
}
