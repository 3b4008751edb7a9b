/*
 * Builds the page refresh event, which carries no payload.
 */
package uk.co.quarator.maf.events;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class PageRefreshedEvent {

    public static final String EVENT_TYPE  = "pageRefreshEvent";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(EVENT_TYPE);
    }
}
