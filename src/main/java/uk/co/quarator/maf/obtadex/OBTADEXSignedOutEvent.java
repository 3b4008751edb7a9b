/*
 * Builds a signed-out event whose int reason is autoboxed to Integer under REASON_KEY, in an
 * immutable single-entry map.
 */
package uk.co.quarator.maf.obtadex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OBTADEXSignedOutEvent {
    public static final String EVENT_TYPE = "obtadex-signed-out-event";
    public static final String REASON_KEY = "obtadex-signed-out-reason-key";

    public static MAFEventBus.Event event(int reason) {
        return new MAFEventBus.Event(OBTADEXSignedOutEvent.EVENT_TYPE,
            Collections.<String, Object>singletonMap(REASON_KEY, reason));
    }

    /**
     * Source retention means the compiler discards this annotation, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignOutReason {
    }
}
