/*
 * Wraps a SignInFailedEvent in a new MAFEventBus event stored under ERROR_KEY. The payload is an
 * immutable single-entry map, so consumers read the error by that key and cannot add entries.
 */
package uk.co.quarator.maf.obtadex;

import java.util.Collections;

import uk.co.quarator.iDAuth.events.SignInFailedEvent;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXSignInErrorEvent {
    public static final String EVENT_TYPE = "obtadex-signin-error-event";
    public static final String ERROR_KEY = "obtadex-signin-error-key";

    public static MAFEventBus.Event event(SignInFailedEvent error) {
        return new MAFEventBus.Event(OBTADEXSignInErrorEvent.EVENT_TYPE, Collections.<String, Object>singletonMap(ERROR_KEY, error));
    }

}
