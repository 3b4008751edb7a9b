package app.media4;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import app.reactive.Scheduler;

import disposables.Disposable;

import schedulers.SchedulerHolder;

/**
 * {@link Disposable} implementation that calls {@link #onDispose} once on the main thread,
 * whichever thread {@link #dispose} is called from.
 */
public abstract class MainThreadDisposable implements Disposable {
    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override public final void dispose() {
        // Only the first dispose call wins the compare-and-set, so onDispose runs at most once
        // even when calls race.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                Scheduler scheduler = SchedulerHolder.mainThread;
                if (scheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                // Type 0 is the disposable callback. The flag is already set, so if no scheduler
                // is set a later dispose will not try again.
                scheduler.scheduleDirect(new CallbackRunnable(this, 0));
            }
        }
    }

    public abstract void onDispose();
}
