/*
 * Builds the send-email event, which carries the address, subject, body and Activity under their
 * keys.
 */
package uk.co.quarator.maf.events;

import android.app.Activity;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class SendEmailEvent {
    public static final String EVENT_TYPE = "SendEmailEvent";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_BODY = "body";
    public static final String KEY_ACTIVITY = "activity";

    public static MAFEventBus.Event event(final String emailAddress, final String emailSubject, final String emailBody,
                              final Activity activity) {
        // The payload holds a strong reference to the Activity for as long as the event is
        // reachable.
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_ADDRESS, emailAddress);
            put(KEY_SUBJECT, emailSubject);
            put(KEY_BODY, emailBody);
            put(KEY_ACTIVITY, activity);
        }});
    }
}
