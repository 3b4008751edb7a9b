/*
 * Builds the modal page stack dismissal event, a new Event on each call with an empty immutable
 * payload.
 */
package uk.co.quarator.maf.events;

import java.util.Collections;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class DismissModalPageStackEvent {
    public static final String EVENT_TYPE = "DismissModalPageStackEvent";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(EVENT_TYPE, Collections.<String, Object>emptyMap());
    }
}
