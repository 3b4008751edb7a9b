/*
 * Builds the gallery swipe event, which carries the previous page position, the new position and
 * the gallery's page count under their keys.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class GallerySwipedEvent {

    public static final String EVENT_TYPE = "gallerySwipeEvent";
    public static final String KEY_PAGE_POSITION_NEW = "newPagePosition";
    public static final String KEY_PAGE_POSITION_OLD = "oldPagePosition";
    public static final String KEY_GALLERY_PAGE_COUNT = "galleryPageCount";

    /**
     * Parameters run old, new, count, even though the puts run new, old, count. Null arguments are
     * stored as null values.
     */
    public static MAFEventBus.Event event(final Integer oldPagePosition, final Integer newPagePosition, final Integer galleryPageCount){
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_PAGE_POSITION_NEW, newPagePosition);
            put(KEY_PAGE_POSITION_OLD, oldPagePosition);
            put(KEY_GALLERY_PAGE_COUNT, galleryPageCount);
        }});
    }
}
