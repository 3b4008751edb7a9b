/*
 * Drives one BaseActivity through a whole navigation round trip under Robolectric by announcing
 * framework events on the event bus, then reading which page fragment sits in the page and menu
 * containers. The environment singleton gets its page class and initial record before the activity
 * is built, because setup builds the first page and the menu from them. A bus consumer records
 * page ids from "pageDisplayEvent" payloads. For the modal leg, the home activity's started intent
 * is used to build a second activity, so both exist until the modal one is dismissed and torn
 * down.
 */
package uk.co.quarator.maf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.DismissModalPageStackEvent;
import uk.co.quarator.maf.events.MenuDismissEvent;
import uk.co.quarator.maf.events.MenuPresentEvent;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.events.ShowPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.pages.PageFragment;

/**
 * Navigation inside BaseActivity: push and back, a modal page in a new activity, and the drawer
 * menu opened and closed from the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * A page with no behaviour of its own, registered as "plain" so that every record in the test
     * can name it.
     */
    public static class PlainPage extends PageFragment {
    }

    private static String topPageId(BaseActivity activity) {
        // Fragment transactions are committed on the main looper, so reading the container before
        // idling would still return the previous page.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.page_container)).getPageId();
    }

    /** Robolectric does not draw, so the drawer's slide is stepped here frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms cover about 0.96 s of looper time; nothing draws, so calling
        // computeScroll after each step is what moves the drawer's slide forward.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void pushBackModalAndDrawer() {
        MAFApplicationEnvironment env = MAFApplicationEnvironment.getInstance();
        env.registerPageClass(PlainPage.class, "plain");
        // The menu record is passed as the home record's fourth argument, and that is why the menu
        // container shows "menu" after setup.
        NavigationRecord menu = new NavigationRecord("menu", null, "plain");
        env.setInitialNavRecord(new NavigationRecord("home", null, "plain", menu));
        // Used as a set of page ids; the value is ignored.
        final HashMap<String, String> displayed = new HashMap<>();
        MAFEventBus.Consumer pageViews = new MAFEventBus.Consumer() {
            @Override
            public void eventReceived(MAFEventBus.Event event) {
                displayed.put(String.valueOf(event.payload.get("pageId")), "seen");
            }
        };
        MAFEventBus.getInstance().register("pageDisplayEvent", pageViews);

        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = home.get();
        assertEquals("home", topPageId(activity));
        assertEquals("menu", ((PageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_container)).getPageId());

        ShowPageEvent.event(new NavigationRecord("second", null, "plain")).announce();
        assertEquals("second", topPageId(activity));
        // Back pops "second", leaving "home" on top again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("home", topPageId(activity));
        assertTrue(displayed.containsKey("home") && displayed.containsKey("second"));

        ShowModalPageEvent.event(new NavigationRecord("modal", "modalService", "plain")).announce();
        // The modal page is not pushed here; it arrives as a started-activity intent carrying the
        // record's page id in the "recordPageId" extra.
        Intent modal = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), modal.getComponent().getClassName());
        assertEquals("modal", modal.getStringExtra("recordPageId"));
        // Home is paused before the modal activity is built, as it would be when another activity
        // comes to the front.
        home.pause();
        ActivityController<BaseActivity> modalController = Robolectric.buildActivity(BaseActivity.class, modal).setup();
        assertEquals("modal", topPageId(modalController.get()));
        DismissModalPageStackEvent.event().announce();
        // Dismissing the modal stack finishes only the modal activity; the home activity below
        // must keep running.
        assertTrue(modalController.get().isFinishing());
        assertFalse(activity.isFinishing());
        modalController.pause().stop().destroy();
        home.resume();

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        MenuPresentEvent.event().announce();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Opening the drawer also counts as displaying the menu page, so its id reaches the
        // consumer.
        assertTrue(displayed.containsKey("menu"));
        MenuDismissEvent.event().announce();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}
