/*
 * Factory for a payload-free MAFEventBus event of EVENT_TYPE; every call builds a new Event.
 */
package uk.co.quarator.maf.obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXRequestSignOutEvent {
    public static final String EVENT_TYPE = "obtadex_sign_out";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(OBTADEXRequestSignOutEvent.EVENT_TYPE);
    }
}
