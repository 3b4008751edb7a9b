/*
 * Factory for a payload-free MAFEventBus event of EVENT_TYPE; every call builds a new Event.
 */
package uk.co.quarator.maf.obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXSignInCancelledEvent {
    public static final String EVENT_TYPE = "obtadex-signin-cancelled-event";

    public static MAFEventBus.Event event() {
        return new MAFEventBus.Event(OBTADEXSignInCancelledEvent.EVENT_TYPE);
    }

}
