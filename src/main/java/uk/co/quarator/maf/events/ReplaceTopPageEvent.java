/*
 * Builds the event that replaces the top page, carrying the given NavigationRecord under
 * KEY_NAVRECORD; a null record is stored as is.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class ReplaceTopPageEvent {
    public static final String EVENT_TYPE = "ReplaceTopPageEvent";
    public static final String KEY_NAVRECORD = "navrecord";

    public static MAFEventBus.Event event(final NavigationRecord navigationRecord) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_NAVRECORD, navigationRecord);
        }});
    }
}
