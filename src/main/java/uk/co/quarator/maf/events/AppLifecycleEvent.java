/*
 * Builds the app lifecycle event, whose payload maps KEY_LIFECYCLE_EVENT_TYPE to the int code
 * boxed as Integer, normally APP_FOREGROUNDED or APP_BACKGROUNDED, though nothing rejects other
 * codes.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class AppLifecycleEvent {

    public static final int APP_FOREGROUNDED = 0;
    public static final int APP_BACKGROUNDED = 1;

    public static final String EVENT_TYPE = "appLifecycleEvent";
    public static final String KEY_LIFECYCLE_EVENT_TYPE = "appLifecycleEventType";

    public static MAFEventBus.Event event(final int appLifecycleEventType) {
        return new MAFEventBus.Event(AppLifecycleEvent.EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_LIFECYCLE_EVENT_TYPE, appLifecycleEventType);
        }});
    }
}
