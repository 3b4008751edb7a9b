/*
 * Builds URL-opening events. Every overload stores the URL under KEY_URL, and the two longer ones
 * add either container metadata under CONTAINER_INDEX or a stats action name under
 * STATS_ACTION_NAME, so consumers tell the cases apart by which key is present.
 */
package uk.co.quarator.maf.events;

import java.net.URL;
import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Event requesting that a URL be opened.
 */
public class OpenUrlEvent {

    public static final String EVENT_TYPE = "openUrl";
    public static final String KEY_URL = "url";
    public static final String CONTAINER_INDEX = "containerIndex";
    public static final String STATS_ACTION_NAME = "statsActionName";

    /**
     * The value under CONTAINER_INDEX is the ContainerMetadata object itself.
     */
    public static MAFEventBus.Event event(final URL url, final ContainerMetadata containerMetadata) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_URL, url);
            put(CONTAINER_INDEX, containerMetadata);
        }});
    }

    /**
     * A literal null second argument is ambiguous between this overload and the metadata one, so
     * it will not compile.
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
