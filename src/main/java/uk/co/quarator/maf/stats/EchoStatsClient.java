package uk.co.quarator.maf.stats;

import java.util.HashMap;

import app.playback5.AnalyticsReporter;

import echo.EchoStatsHandle;

/**
 * Forwards every stats call to the Echo client. The handle is cast to the client class
 * (AnalyticsReporter) on each call, so
 * a handle of another type fails at the first event, not here.
 */
public class EchoStatsClient implements StatsClient {

    private final EchoStatsHandle client;

    public EchoStatsClient(EchoStatsHandle client) {
        this.client = client;
    }

    @Override
    public void appBackgrounded(HashMap<String, String> statsLabels) {
        ((AnalyticsReporter) client).appBackgrounded(statsLabels);
    }

    @Override
    public void appForegrounded(HashMap<String, String> statsLabels) {
        ((AnalyticsReporter) client).appForegrounded(statsLabels);
    }

    @Override
    public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels) {
        ((AnalyticsReporter) client).userActionEvent(eventType, eventName, statsLabels);
    }

    @Override
    public void viewEvent(String viewName, HashMap<String, String> statsLabels) {
        ((AnalyticsReporter) client).viewEvent(viewName, statsLabels);
    }
}
