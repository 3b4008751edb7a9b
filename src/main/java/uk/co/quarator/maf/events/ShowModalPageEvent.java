/*
 * Builds the event that asks for a modal page, carrying the given NavigationRecord under
 * KEY_NAVIGATION_RECORD; a null record is stored as is.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class ShowModalPageEvent {
    public static final String EVENT_TYPE = "showModalPageEvent";
    public static final String KEY_NAVIGATION_RECORD = "navigationRecord";

    public static MAFEventBus.Event event(final NavigationRecord navigationRecord) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_NAVIGATION_RECORD, navigationRecord);
        }});
    }
}
