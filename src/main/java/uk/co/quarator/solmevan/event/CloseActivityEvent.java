/*
 * Builds event-bus events that ask for an activity to close, carrying an integer reason code under
 * the KEY_REASON payload key.
 */
package uk.co.quarator.solmevan.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class CloseActivityEvent {
    public static final String EVENT_TYPE = "CLOSE_ACTIVITY_EVENT_TYPE";

    public static final String KEY_REASON = "KEY_REASON";

    public static final int REASON_SIGNED_OUT = 1;
    public static final int REASON_CLOSE_APP = 2;
    public static final int REASON_CLOSE_SECTION = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Reason {
    }

    /**
     * The anonymous HashMap subclass puts the reason into the map in its initializer, so the
     * payload has exactly one entry: a boxed Integer under KEY_REASON.
     */
    public static MAFEventBus.Event event(@Reason final int reason) {
        return new MAFEventBus.Event(
                EVENT_TYPE,
                new HashMap<String, Object>() {{
                    put(KEY_REASON, reason);
                }});
    }
}
