package uk.co.quarator.maf.events;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Event for when the slide down menu is dismissed
 */
public class MenuDismissEvent {

    public static final String EVENT_TYPE = "MenuDismissEvent";

    public static MAFEventBus.Event event() {
        // Payload is an empty map.
        return new MAFEventBus.Event(EVENT_TYPE);
    }
}
