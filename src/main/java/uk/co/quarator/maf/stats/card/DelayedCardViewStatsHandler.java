/*
 * Schedules every runnable with the same fixed delay on a MafHandler, and cancels single runnables
 * or the whole queue through it.
 */
package uk.co.quarator.maf.stats.card;

public class DelayedCardViewStatsHandler implements CardViewStatsHandler {

    private MafHandler handler;
    private int delayMillis;

    public DelayedCardViewStatsHandler(int delayMillis, MafHandler handler) {
        this.delayMillis = delayMillis;
        this.handler = handler;
    }

    @Override
    public void run(Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void stop(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void stopAll() {
        // A null token removes every pending callback and message on the handler, not only the
        // ones posted here.
        handler.removeCallbacksAndMessages(null);
    }
}
