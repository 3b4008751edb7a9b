/*
 * Defers one property event: when run executes, the captured properties go through
 * AnalyticsReporter.toParams and reach the listener's propertyEvent with the captured timestamp.
 */
package app.playback5;

import java.util.HashMap;

import tracking.EventListener;

public final class PropertyEventTask implements Runnable {
    public final AnalyticsReporter owner;
    public final EventListener listener;
    public final long timestamp;
    public final HashMap properties;

    public PropertyEventTask(AnalyticsReporter analyticsReporter, EventListener eventListener, long j, HashMap hashMap) {
        this.owner = analyticsReporter;
        this.listener = eventListener;
        this.timestamp = j;
        this.properties = hashMap;
    }

    @Override
    public final void run() {
        // The map is held by reference and converted only now, so entries added before run are
        // included.
        HashMap params = AnalyticsReporter.toParams(this.properties);
        this.listener.propertyEvent(this.timestamp, params);
    }
}
