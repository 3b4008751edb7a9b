/*
 * Wraps the caller's map, without copying, as the payload of a menu section click event, so later
 * changes to that map show in it.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class MenuSectionClickEvent {

    public static final String EVENT_TYPE = "MenuSectionClickEvent";

    public static MAFEventBus.Event event(HashMap<String, Object> activePageInPlatform) {
        return new MAFEventBus.Event(EVENT_TYPE, activePageInPlatform);
    }
}
