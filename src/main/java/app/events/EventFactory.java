/*
 * Builds a new event named savedDataRequestRefreshEvent on each call.
 */
package app.events;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public abstract class EventFactory {
    public static MAFEventBus.Event savedDataRequestRefreshEvent() {
        return new MAFEventBus.Event("savedDataRequestRefreshEvent");
    }
}
