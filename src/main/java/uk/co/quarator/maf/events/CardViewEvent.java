package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * An event which indicates that a container/card is being presented on the screen.
 */
public class CardViewEvent {

    public static final String EVENT_TYPE = "cardViewed";
    public static final String KEY_CONTAINER_METADATA = "containerMetadata";

    /**
     * Payload holds the metadata under KEY_CONTAINER_METADATA. A null metadata is stored as a null
     * value.
     */
    public static MAFEventBus.Event event(final ContainerMetadata containerMetadata) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_CONTAINER_METADATA, containerMetadata);
        }});
    }
}
