/*
 * Packages a quiz id and a ContainerMetadata into a MAFEventBus.Event of type "StartQuizEvent";
 * receivers look both values up in the payload map through the public key constants.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class StartQuizEvent {

    public static final String EVENT_TYPE = "StartQuizEvent";
    public static final String QUIZ_ID_KEY = "QuizId";
    public static final String KEY_CONTAINER_METADATA = "containerMetadata";

    public static MAFEventBus.Event event(final String quizId, final ContainerMetadata containerMetadata) {
        // Null arguments are stored as null values, since HashMap accepts null values.
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(QUIZ_ID_KEY, quizId);
            put(KEY_CONTAINER_METADATA, containerMetadata);
        }});
    }
}
