/*
 * Tests which app lifecycle events StatsLifecycleCallbacks announces on the bus as Robolectric
 * activities go through their lifecycles. Before each test a new bus gets a consumer that records
 * each event's lifecycle type, and the callbacks are registered on the application. The tests
 * check foreground and background announcements across two activities, and that a recreate
 * announces nothing.
 */
package uk.co.quarator.maf.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.AppLifecycleEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsLifecycleCallbacksTest {

    private final List<Integer> announced = new ArrayList<>();
    /**
     * A field, so the bus's weak hold on it lasts for the whole test.
     */
    private final MAFEventBus.Consumer consumer = event ->
            announced.add((Integer) event.payload.get(AppLifecycleEvent.KEY_LIFECYCLE_EVENT_TYPE));

    @Before
    public void listen() {
        // A new bus for each test, so consumers from other tests are not called.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register(AppLifecycleEvent.EVENT_TYPE, consumer);
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(new StatsLifecycleCallbacks());
    }

    @Test
    public void announcesForegroundOnceForTheAppAndBackgroundWhenItsLastActivityStops() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start().resume();
        // A second activity on top keeps the app in the foreground.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start().resume();
        // The first activity stops while the second is still started, so only the first foreground
        // is expected.
        first.pause().stop();
        assertEquals(List.of(AppLifecycleEvent.APP_FOREGROUNDED), announced);

        // When the last started activity stops, a background event follows.
        second.pause().stop();
        assertEquals(List.of(AppLifecycleEvent.APP_FOREGROUNDED, AppLifecycleEvent.APP_BACKGROUNDED), announced);

        // Starting it again brings a second foreground event.
        second.start();
        assertEquals(List.of(AppLifecycleEvent.APP_FOREGROUNDED, AppLifecycleEvent.APP_BACKGROUNDED,
                AppLifecycleEvent.APP_FOREGROUNDED), announced);
    }

    @Test
    public void aRotationAnnouncesNothing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        // The foreground event from the first start is cleared, so only announcements made by
        // recreate are checked.
        announced.clear();

        controller.recreate();

        assertEquals(List.of(), announced);
    }
}
