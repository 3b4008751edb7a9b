package app.reactive;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Worker that runs tasks for a {@link Scheduler}.
 */
public abstract class Worker2 implements Disposable {

    //scheduler runner with no delay and no periodicity
    public void scheduleNow(Runnable runnable) {
        scheduleWithDelay(runnable, TimeUnit.NANOSECONDS);
    }

    /**
     * Only a unit is passed, with no delay amount; callers here use NANOSECONDS.
     */
    public abstract Disposable scheduleWithDelay(Runnable runnable, TimeUnit unit);
}
