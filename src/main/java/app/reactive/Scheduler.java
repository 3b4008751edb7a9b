package app.reactive;

import app.disposable.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Base class for schedulers; subclasses supply the worker through createWorker().
 */
public abstract class Scheduler {

    static {
        // reads the drift tolerance property; the result is not stored
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    //schedule work on a scheduler's queue to be performed by a Worker2 when that Scheduler is able
    public Disposable scheduleDirect(Runnable runnable) {
        return scheduleDirectWithDelay(runnable, TimeUnit.NANOSECONDS);
    }

    //Schedules a Runnable on a new worker and returns the task.
    public Disposable scheduleDirectWithDelay(Runnable run, TimeUnit timeUnit) {
        // Each call gets a fresh worker, which the task disposes after it runs.
        Worker2 worker = createWorker();
        ScheduledRunnable task = new ScheduledRunnable(run, worker);
        // The worker's returned Disposable is dropped; callers dispose the returned task instead.
        worker.scheduleWithDelay(task, timeUnit);
        return task;
    }

    public abstract Worker2 createWorker();
}
