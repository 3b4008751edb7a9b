/*
 * Tests the labels that StatsEventConsumer builds from bus events. A fake StatsClient turns each
 * call into one line, sorting the labels so the text is stable. The consumer is made with a prefix
 * and a pageId-to-page-type remap, and the test announces page displays, a user action and two
 * gallery swipes. It then compares the resulting calls in order. The bus singleton is cleared
 * after each test.
 */
package uk.co.quarator.maf.stats;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/** The labels the framework's stats consumer builds from the bus's events. */
@RunWith(RobolectricTestRunner.class)
public class StatsEventConsumerTest {

    private final List<String> calls = new ArrayList<>();
    /** Kept, as the bus holds its consumers weakly. */
    private StatsEventConsumer consumer;

    /**
     * Copying the labels into a TreeMap prints their keys in sorted order, so the expected strings
     * do not depend on HashMap order.
     */
    private final StatsClient client = new StatsClient() {
        @Override
        public void appBackgrounded(HashMap<String, String> statsLabels) {
            calls.add("background " + new TreeMap<>(statsLabels));
        }

        @Override
        public void appForegrounded(HashMap<String, String> statsLabels) {
            calls.add("foreground " + new TreeMap<>(statsLabels));
        }

        @Override
        public void userActionEvent(String eventType, String eventName, HashMap<String, String> statsLabels) {
            calls.add(eventType + " " + eventName + " " + new TreeMap<>(statsLabels));
        }

        @Override
        public void viewEvent(String viewName, HashMap<String, String> statsLabels) {
            calls.add("view " + viewName + " " + new TreeMap<>(statsLabels));
        }
    };

    @After
    public void dropBus() {
        MAFEventBus.instance = null;
    }

    /**
     * Arguments alternate key and value: even indexes are cast to String keys and each is paired
     * with the next value, so an odd count runs off the array.
     */
    private static void announce(String type, Object... keysAndValues) {
        Map<String, Object> payload = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            payload.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        new MAFEventBus.Event(type, payload).announce();
    }

    @Test
    public void pagesActionsAndSwipesGetTheirCountersAndLabels() {
        Map<String, String> remap = new HashMap<>();
        remap.put("contentlist", "index");
        // Stored in the field, not a local, so it is not collected while the events below are
        // announced.
        consumer = new StatsEventConsumer(client, "kl.education.", remap);

        announce("pageDisplayEvent", "pageId", "contentlist", "pageType", "TopicFragment");
        announce("pageDisplayEvent", "pageId", "deck", "pageType", "DeckFragment");
        HashMap<String, String> labels = new HashMap<>();
        labels.put("name", "deck.42");
        UserActionStatEvent.event("click", "close_cta", labels).announce();
        announce("gallerySwipeEvent", "oldPagePosition", 2, "newPagePosition", 3, "galleryPageCount", 5);
        announce("gallerySwipeEvent", "oldPagePosition", 3, "newPagePosition", 3, "galleryPageCount", 5);

        // Expected results. Each view name is the prefix plus pageId plus ".page". The page_type
        // is the remapped value when pageId is in the remap, "index" for contentlist, and
        // otherwise the pageType. A user-action name gets the prefix. image_number is the old
        // position. A move from 2 to 3 is "next", and an unchanged position, 3 to 3, is expected
        // as "previous".
        assertEquals(List.of(
                "view kl.education.contentlist.page {page_type=index}",
                "view kl.education.deck.page {page_type=DeckFragment}",
                "click close_cta {name=kl.education.deck.42}",
                "swipe next {image_number=2, total_images=5}",
                "swipe previous {image_number=3, total_images=5}"), calls);
    }
}
