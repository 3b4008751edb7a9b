/*
 * Builds bus events of type userActionStatEvent carrying an action type, an action name and a
 * label map. UserActionStatEventListener in StatsEventConsumer reads exactly these keys, prefixes
 * the "name" label and passes them to StatsClient.userActionEvent.
 */
package uk.co.quarator.maf.stats;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class UserActionStatEvent {
    public static final String EVENT_TYPE = "userActionStatEvent";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_NAME = "actionName";
    public static final String KEY_EVENT_LABELS = "eventLabels";

    /**
     * The label map goes into the payload by reference, so the listener's prefixing of "name"
     * changes the caller's own map.
     */
    public static MAFEventBus.Event event(final String actionType, final String actionName, final HashMap<String, String> eventLabels) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_ACTION_TYPE, actionType);
            put(KEY_ACTION_NAME, actionName);
            put(KEY_EVENT_LABELS, eventLabels);
        }});
    }
}
