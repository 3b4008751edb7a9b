/*
 * Builds the share button event, which carries a Context, the text to share and the container
 * metadata under their keys.
 */
package uk.co.quarator.maf.events;

import android.content.Context;

import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * An event which indicates that the share button in the top toolbar has been tapped.
 */
public class ShareButtonTappedEvent {

    public static final String EVENT_TYPE = "shareButtonTapped";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_SHARE_TEXT = "text";
    public static final String KEY_CONTAINER_METADATA = "containerMetadata";

    public static MAFEventBus.Event event(final Context context, final String textToShare, final ContainerMetadata containerMetadata) {
        // The payload holds a strong reference to the Context for as long as the event is
        // reachable, and a null argument is stored as a null value.
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_CONTEXT, context);
            put(KEY_SHARE_TEXT, textToShare);
            put(KEY_CONTAINER_METADATA, containerMetadata);
        }});
    }
}
