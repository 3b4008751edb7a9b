/*
 * Reads and writes one stats-enabled boolean under STATS_KEY in the SharedPreferences held by the
 * LegacyHelper that holder must point to.
 */
package app.stats2;

import android.content.SharedPreferences;

import app.config3.LegacyHelper;
import app.config3.SolmevanPreference;

import uk.co.quarator.maf.stats.StatsConfigHandler;

/**
 *  Stores the stats-enabled flag in SharedPreferences
 */
public final class PrefsStatsStorage implements StatsConfigHandler.StatsStorageHandler {

    private static final String STATS_KEY = "STATS_KEY";

    /**
     * Must be set, and be a LegacyHelper, before either method runs; otherwise the cast or the
     * dereference fails.
     */
    public SolmevanPreference holder;
    @Override
    public boolean getStatsEnabled() {

        // An unset key reads as true, so stats count as enabled until saveState stores false.
        return ((LegacyHelper) holder).preferences.getBoolean(STATS_KEY, true);
    }

    @Override
    public void saveState(boolean value) {
        ((LegacyHelper) holder).preferences.edit().putBoolean(STATS_KEY, value).commit();
    }
}
