/*
 * Factory for a payload-free MAFEventBus event of EVENT_TYPE; every call builds a new Event.
 */
package uk.co.quarator.maf.obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXRequestSignInEvent {
    public static final String EVENT_TYPE = "obtadex-sign-in";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(OBTADEXRequestSignInEvent.EVENT_TYPE);
    }

}
