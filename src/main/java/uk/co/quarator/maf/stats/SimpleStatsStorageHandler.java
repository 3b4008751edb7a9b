/*
 * Holds the stats-enabled flag in memory only, starting as enabled, so a saved value lasts only as
 * long as the instance.
 */
package uk.co.quarator.maf.stats;

public class SimpleStatsStorageHandler implements StatsConfigHandler.StatsStorageHandler {
    private boolean statsEnabled = true;
    @Override
    public boolean getStatsEnabled() {
        return statsEnabled;
    }

    @Override
    public void saveState(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
    }
}
