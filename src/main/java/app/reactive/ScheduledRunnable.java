/*
 * Wraps a task so that the worker it was scheduled on is disposed when the task ends, whether it
 * returns or throws. The running thread is recorded so that dispose can tell a call made from
 * inside the task apart from an outside one.
 */
package app.reactive;

import app.disposable.Disposable;
import app.scheduler.ChapterType;

/**
 * Runs a task and disposes its worker afterwards.
 */
public final class ScheduledRunnable implements Disposable, Runnable {
    public final Runnable task;
    public final Worker2 worker;
    public Thread runner;

    public ScheduledRunnable(Runnable task, Worker2 worker) {
        this.task = task;
        this.worker = worker;
    }

    @Override
    public final void dispose() {
        // Inside the task on a ChapterType worker, the code sets the disposed flag and shuts the
        // executor down itself instead of calling worker.dispose().
        if (runner == Thread.currentThread() && worker instanceof ChapterType) {
            // disposing from inside the task shuts the worker's executor down directly
            ChapterType chapterType = (ChapterType) worker;
            if (!chapterType.disposed) {
                chapterType.disposed = true;
                chapterType.executor.shutdown();
            }
        }
        else {
            worker.dispose();
        }
    }

    @Override
    public final void run() {
        // Set before the task runs, so a dispose call made from within the task takes the first
        // branch.
        runner = Thread.currentThread();
        try {
            task.run();
        }
        finally {
            dispose();
            // Cleared only after dispose, so later calls from other threads go to
            // worker.dispose().
            runner = null;
        }
    }
}
