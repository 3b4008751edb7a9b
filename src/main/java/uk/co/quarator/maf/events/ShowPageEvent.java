/*
 * Builds a MAFEventBus.Event of type "showPageEvent" whose payload map holds the given
 * NavigationRecord under "navigationRecord", so receivers read it back through
 * KEY_NAVIGATION_RECORD.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class ShowPageEvent {

    public static final String EVENT_TYPE = "showPageEvent";
    public static final String KEY_NAVIGATION_RECORD = "navigationRecord";

    public static MAFEventBus.Event event(final NavigationRecord navigationRecord) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_NAVIGATION_RECORD, navigationRecord);
        }});
    }
}
