/*
 * Wraps the caller's map, without copying, as the payload of a menu action event, so later changes
 * to that map show in the event.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class MenuActionItemEvent {

    public static final String EVENT_TYPE = "MenuActionItemEvent";

    public static MAFEventBus.Event event(HashMap<String, Object> activityAndAction) {
        return new MAFEventBus.Event(EVENT_TYPE, activityAndAction);
    }
}
