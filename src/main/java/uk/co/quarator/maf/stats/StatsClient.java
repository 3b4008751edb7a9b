/*
 * Receives app background and foreground changes, user actions and view events, each with a map of
 * string labels, for a stats backend to record.
 */
package uk.co.quarator.maf.stats;

import java.util.HashMap;

public interface StatsClient {
    public void appBackgrounded(HashMap<String, String> statsLabels);

    public void appForegrounded(HashMap<String, String> statsLabels);

    public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels);

    public void viewEvent(String viewName, HashMap<String, String> statsLabels);

    /**
     * Client whose methods all do nothing, so callers can drop stats by holding this instead of
     * checking for null.
     */
    public static final StatsClient NULL = new StatsClient() {
        @Override
        public void appBackgrounded(HashMap<String, String> statsLabels) {

        }

        @Override
        public void appForegrounded(HashMap<String, String> statsLabels) {

        }

        @Override
        public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels) {

        }

        @Override
        public void viewEvent(String viewName, HashMap<String, String> statsLabels) {

        }
    };


}
