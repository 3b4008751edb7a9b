package uk.co.quarator.maf.events;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Event for when the slide down menu is shown
 */
public class MenuPresentEvent {

    public static final String EVENT_TYPE = "MenuPresentEvent";

    public static MAFEventBus.Event event() {
        // Payload is an empty map.
        return new MAFEventBus.Event(EVENT_TYPE);
    }
}
