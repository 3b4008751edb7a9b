/*
 * Builds page display events that carry the page id, the page type and a map of custom string
 * labels under their keys.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class PageDisplayedEvent {

    public static final String EVENT_TYPE       = "pageDisplayEvent";
    public static final String KEY_PAGE_ID      = "pageId";
    public static final String KEY_PAGE_TYPE    = "pageType";
    public static final String KEY_PAGE_EVENT_LABELS = "eventLabels";

    public static MAFEventBus.Event event(String pageId, String pageType) {
        // Passes a fresh empty map, so KEY_PAGE_EVENT_LABELS is always present.
        return event(pageId, pageType, new HashMap<String, String>());
    }

    public static MAFEventBus.Event event(final String pageId, final String pageType, final HashMap<String, String> customLabels) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_PAGE_ID, pageId);
            put(KEY_PAGE_TYPE, pageType);
            // The labels map is stored by reference, so unlike the outer payload it stays
            // modifiable.
            put(KEY_PAGE_EVENT_LABELS, customLabels);
        }});
    }
}
