/*
 * Builds bus events of type userActionStatWithMetaDataEvent carrying an action type, an action
 * name and ContainerMetadata. The StatsEventAdapter that StatsEventConsumer registers for this
 * type resolves type and name from these keys and reads metadata from KEY_CONTAINER_METADATA.
 */
package uk.co.quarator.maf.stats;

import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class UserActionStatWithMetadataEvent {
    public static final String EVENT_TYPE = "userActionStatWithMetaDataEvent";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_NAME = "actionName";
    public static final String KEY_CONTAINER_METADATA = "containerMetadata";

    /**
     * The payload is an anonymous HashMap subclass filled in its initializer. The captured
     * arguments are final so the initializer block can use them.
     */
    public static MAFEventBus.Event event(final String actionType, final String actionName, final ContainerMetadata containerMetadata) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_ACTION_TYPE, actionType);
            put(KEY_ACTION_NAME, actionName);
            put(KEY_CONTAINER_METADATA, containerMetadata);
        }});
    }
}
