package timing;

/**
 * Runs a runnable every interval, the first time one interval after it is posted, until it is
 * cancelled.
 */
public interface PeriodicExecutor {

    void postDelayedRunnable(Runnable runnable, Duration2 interval);

    void cancelRunnable(Runnable runnable);
}
