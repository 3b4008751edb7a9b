/*
 * Writes each stats call to the log under the STATS tag instead of sending it to a backend,
 * printing the event details followed by the label map's entries.
 */
package uk.co.quarator.maf.stats;

import java.util.HashMap;

import uk.co.quarator.maf.log.BBCLog;

public class LoggingStatsClient implements StatsClient {
    @Override
    public void appBackgrounded(HashMap<String, String> statsLabels) {
        // statsLabels must be non-null, because every method calls entrySet() on it; an empty map
        // prints as [].
        BBCLog.i("STATS", "App backgrounded " + statsLabels.entrySet());
    }

    @Override
    public void appForegrounded(HashMap<String, String> statsLabels) {
        BBCLog.i("STATS", "App foregrounded " + statsLabels.entrySet());
    }

    @Override
    public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels) {
        BBCLog.i("STATS", "User Action Event: "+eventType+ "  "+eventName + " " + statsLabels.entrySet() );
    }

    @Override
    public void viewEvent(String viewName, HashMap<String, String> statsLabels) {
        BBCLog.i("STATS", "View Event: "+viewName +" " + statsLabels.entrySet());
    }
}
