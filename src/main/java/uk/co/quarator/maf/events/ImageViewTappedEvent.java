/*
 * Builds the image tap event, whose payload holds the container's metadata under the
 * CONTAINER_INDEX key.
 */
package uk.co.quarator.maf.events;

import java.util.Collections;
import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Event for when an ImageView of a container is tapped.
 */
public class ImageViewTappedEvent {

    public static final String EVENT_TYPE = "imageViewTapped";
    public static final String CONTAINER_INDEX = "eventLabels";

    public static MAFEventBus.Event event(ContainerMetadata containerMetadata){
        // The singleton map is copied into a HashMap before Event wraps it as unmodifiable.
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>(Collections.singletonMap(CONTAINER_INDEX, containerMetadata)));
    }
}
