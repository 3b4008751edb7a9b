/*
 * Builds events asking to open a URL inside the app, with the same keys as OpenUrlEvent but under
 * their own type, so consumers of one never receive the other.
 */
package uk.co.quarator.maf.events;

import java.net.URL;
import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Event requesting that a URL be opened inside the app.
 */
public class OpenUrlInternallyEvent {

    public static final String EVENT_TYPE = "openUrlInternal";
    public static final String KEY_URL = "url";
    public static final String CONTAINER_INDEX = "containerIndex";
    public static final String STATS_ACTION_NAME = "statsActionName";

    /**
     * The URL goes under KEY_URL, and the ContainerMetadata object itself is stored under
     * CONTAINER_INDEX.
     */
    public static MAFEventBus.Event event(final URL url, final ContainerMetadata containerMetadata) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_URL, url);
            put(CONTAINER_INDEX, containerMetadata);
        }});
    }

    /**
     * A literal null second argument cannot pick between this overload and the metadata one, so it
     * will not compile.
     */
    public static MAFEventBus.Event event(final URL url, final String statsActionName) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_URL, url);
            put(STATS_ACTION_NAME, statsActionName);
        }});
    }

    public static MAFEventBus.Event event(final URL url) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_URL, url);
        }});
    }
}
