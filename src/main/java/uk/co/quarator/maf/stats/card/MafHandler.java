/*
 * Wraps delayed posting and cancelling of runnables so callers need not use Android's Handler
 * directly.
 */
package uk.co.quarator.maf.stats.card;

public interface MafHandler {

    void postDelayed(Runnable runnable, int delayMillis);

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);
}
