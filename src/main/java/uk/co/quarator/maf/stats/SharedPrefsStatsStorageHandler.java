/*
 * Keeps the stats-enabled flag in a private SharedPreferences file so the setting outlives the
 * process, and both methods read and write the same file and key.
 */
package uk.co.quarator.maf.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStatsStorageHandler implements StatsConfigHandler.StatsStorageHandler {

    public static final String APP_BBC_3_PREFS = "app_bbc3_prefs";
    public static final String APP_PREFS_STATS = "app_prefs_stats";
    private Context context;


    public SharedPrefsStatsStorageHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean getStatsEnabled() {
        // Stats count as enabled until a value has been saved.
        return context.getSharedPreferences(APP_BBC_3_PREFS, Context.MODE_PRIVATE).getBoolean(APP_PREFS_STATS, true);
    }

    @Override
    public void saveState(boolean statsEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_BBC_3_PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(APP_PREFS_STATS, statsEnabled);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after sees the new value.
        editor.apply();
    }
}
