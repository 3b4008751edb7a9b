/*
 * Contract for scheduling a runnable, cancelling one runnable, and cancelling everything
 * scheduled.
 */
package uk.co.quarator.maf.stats.card;

public interface CardViewStatsHandler {

    void run(Runnable runnable);

    void stop(Runnable runnable);

    void stopAll();
}
