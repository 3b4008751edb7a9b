/*
 * Robolectric test that drives the push-notification permission page through its OK button and
 * checks, from events recorded off MAFEventBus, which page it asks the app to show. setUp resets
 * the bus, registers one recorder for two event types, takes off UAirship so its application
 * context and notification manager exist, and puts a DismissAction under "onwardJourney" in the
 * bundle the page receives. The test switches the shadow notification manager off and then on
 * between clicks. The events are then read in order: the negative page, the positive page, then
 * the positive page's dismissal.
 */
package app.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.onboarding.DismissAction;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationAuthFragmentTest {

    /**
     * Every recorded event, in announcement order; the get(0), get(1) and get(2) reads assume each
     * click announces exactly one recorded event.
     */
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    private final Bundle onboarding = new Bundle();

    @Before
    public void setUp() {
        // The static instance is reset before registering, so the recorder is added to the bus
        // that the page reaches through getInstance in this test.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
        MAFEventBus.getInstance().register("DismissModalPageStackEvent", recorder);
        // Takeoff has to happen here, because the test later reaches the notification manager
        // through UAirship.getApplicationContext().
        UAirship.takeOff((Application) RuntimeEnvironment.getApplication(),
                AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
        // The page gets this same Bundle instance. The assertSame further down checks the instance
        // itself is passed on, and the last assertion expects this onward journey to end in a
        // DismissModalPageStackEvent.
        onboarding.putParcelable("onwardJourney", new DismissAction());
    }

    @Test
    public void theAnswerToThePermissionRequestChoosesThePageThatEndsTheOnboarding() {
        // This factory throws on any create call, so the test only passes if no click path below
        // asks it for a view model.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                throw new IllegalStateException("the page does not read its view model");
            }
        };
        // setup() takes the activity through create, start and resume, so the fragment added under
        // android.R.id.content gets a live view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushNotificationAuthFragment page = new PushNotificationAuthFragment(factory);
        page.setBundle(onboarding);
        // commitNow attaches the page synchronously, so the OK button can be found and clicked
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The push SDK reads the answer from the device: notifications off, then on.
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                UAirship.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        // With notifications reported off, the click is expected to route to the negative page;
        // its showPageEvent is the first recorded event.
        notifications.setNotificationsEnabled(false);
        activity.findViewById(R.id.push_not_auth_page_ok_button).performClick();
        NavigationRecord negative = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("onboarding.notificationNegative", negative.getPageId());
        assertEquals("app.pushnotification.PushNotificationNegativeFragment", negative.getPageType());

        // Reported on, the same button's next click records a second event for the positive page.
        notifications.setNotificationsEnabled(true);
        activity.findViewById(R.id.push_not_auth_page_ok_button).performClick();
        NavigationRecord positive = (NavigationRecord) events.get(1).payload.get("navigationRecord");
        assertEquals("app.pushnotification.PushNotificationPositiveFragment", positive.getPageType());
        assertSame(onboarding, positive.getBundle());

        // The positive page is built from the record's id and bundle, as navigation would build
        // it. It then replaces the auth page, and the button lookup is scoped to the new page's
        // own view.
        PushNotificationPositiveFragment done = new PushNotificationPositiveFragment();
        done.setPageId(positive.getPageId());
        done.setBundle(positive.getBundle());
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, done).commitNow();
        done.requireView().findViewById(R.id.push_not_auth_page_ok_button).performClick();
        assertEquals("DismissModalPageStackEvent", events.get(2).type);
    }
}
