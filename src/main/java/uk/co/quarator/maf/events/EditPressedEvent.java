/*
 * Builds the edit-pressed event with no payload entries; the Event constructor makes the empty map
 * unmodifiable.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class EditPressedEvent {
    public static final String EVENT_TYPE = "edit_pressed_event";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>());
    }
}
