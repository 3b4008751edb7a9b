/*
 * Factory for a payload-free MAFEventBus event of EVENT_TYPE; each call builds a new Event.
 */
package uk.co.quarator.maf.obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXSignedInEvent {
    public static final String EVENT_TYPE = "obtadex-signed-in-event";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(OBTADEXSignedInEvent.EVENT_TYPE);
    }

}
