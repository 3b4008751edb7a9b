/*
 * Checks each of UrlRouter's three routes on one activity. An event is recorded for every
 * modal-page and internal-URL event the bus delivers. The recorded list is shared across the three
 * steps, so the first route adds event 0, the second adds event 1, and the third must add nothing
 * and start an activity instead. The main looper is idled after each route so any posted work runs
 * before the assertions.
 */
package app.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

/**
 * Where a link of a lesson article's cells goes (UrlRouter): a study guide's address opens the
 * study-guide page on its id, the close-message address the in-app web page, anything else the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    /**
     * Appends each delivered event of the two registered types to events, in delivery order, which
     * the assertions index into.
     */
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void listen() {
        // Clearing the static instance before registering lets getInstance give this test a bus of
        // its own, so no subscriber from an earlier test adds to the list.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showModalPageEvent", recorder);
        MAFEventBus.getInstance().register("openUrlInternal", recorder);
    }

    @Test
    public void routesStudyGuidesCloseMessagesAndOtherLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The query carries the close-message word, yet the study-guide path wins. The bus
        // receives exactly one modal-page event, and its bundle holds "sg1", the path segment
        // after guides.
        UrlRouter.route(activity, "https://127.0.0.1:8766/solmevan/guides/sg1/revision?x=bitesizeappclosemessage");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        NavigationRecord guide = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("app.caldaren.CaldaRenFragment", guide.getPageType());
        assertEquals("sg1", guide.getBundle().getString("HYBRID_STUDY_GUIDE_ID"));

        UrlRouter.route(activity, "https://127.0.0.1:8766/bitesizeappclosemessage");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("openUrlInternal", events.get(1).type);
        assertEquals("https://127.0.0.1:8766/bitesizeappclosemessage", events.get(1).payload.get("url").toString());

        UrlRouter.route(activity, "https://127.0.0.1:8766/riddles/fractions");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still two, so an ordinary address puts nothing on the bus and is instead
        // started as an activity, which the shadow records as the next one.
        assertEquals(2, events.size());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertTrue(browser != null && "https://127.0.0.1:8766/riddles/fractions".equals(String.valueOf(browser.getData())));
    }
}
