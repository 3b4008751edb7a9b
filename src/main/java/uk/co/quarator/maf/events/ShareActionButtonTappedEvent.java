/*
 * Builds the share-action event, which carries the share text and the container metadata.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class ShareActionButtonTappedEvent {
    public static final String EVENT_TYPE;
    /**
     * These keys contain spaces and differ from ShareButtonTappedEvent's keys, so consumers must
     * use these constants.
     */
    public static final String KEY_SHARE_TEXT = "share text";
    public static final String KEY_CONTAINER_METADATA = "container metadata";

    static {
        // Because it is assigned in a static block, EVENT_TYPE is not a compile-time constant and
        // cannot be a switch case label.
        EVENT_TYPE = "uk.co.quarator.maf.events.ShareActionButtonTappedEvent";
    }

    public static MAFEventBus.Event event(final String shareText, final ContainerMetadata containerMetadata) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_SHARE_TEXT, shareText);
            put(KEY_CONTAINER_METADATA, containerMetadata);
        }});
    }

}
