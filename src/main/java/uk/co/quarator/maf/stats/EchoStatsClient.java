package uk.co.quarator.maf.stats;

import java.util.HashMap;

import echoclient.EchoClient;

import echo.EchoStatsHandle;

/**
 * Forwards every stats call to the Echo client. The handle is cast to EchoClient on each call, so
 * a handle of another type fails at the first event, not here.
 */
public class EchoStatsClient implements StatsClient {

    private final EchoStatsHandle client;

    public EchoStatsClient(EchoStatsHandle client) {
        this.client = client;
    }

    @Override
    public void appBackgrounded(HashMap<String, String> statsLabels) {
        ((EchoClient) client).appBackgrounded(statsLabels);
    }

    @Override
    public void appForegrounded(HashMap<String, String> statsLabels) {
        ((EchoClient) client).appForegrounded(statsLabels);
    }

    @Override
    public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels) {
        ((EchoClient) client).userActionEvent(eventType, eventName, statsLabels);
    }

    @Override
    public void viewEvent(String viewName, HashMap<String, String> statsLabels) {
        ((EchoClient) client).viewEvent(viewName, statsLabels);
    }
}
