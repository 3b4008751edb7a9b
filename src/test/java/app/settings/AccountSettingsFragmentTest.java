/*
 * Shows the account settings page backed by a stub service for "settings_serviceid", which answers
 * with an empty ContainerPageViewModel and ignores pushes. The test then announces two action
 * events on the bus and checks how the page handles them. The pre-sign-out action should force
 * sign-out on the SignInMonitor installed as account provider and announce obtadex_sign_out. The
 * text-size action should start the system accessibility settings.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import obtadex.SignInMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servicecache.ServiceRegistry;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSettingsFragmentTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void setUp() {
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("obtadex_sign_out", recorder);
        // The locator is keyed by the same id the page gets from setServiceId, which is how the
        // page reaches this stub.
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService("settings_serviceid",
                (serviceId, callback) -> callback.serviceLocated(new Service() {
                    @Override
                    public void fetchPageViewModel(ServiceFetchListener listener) {
                        listener.success(new ContainerPageViewModel());
                    }

                    @Override
                    public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {
                    }
                }));
    }

    @Test
    public void signOutAndTextSizeActionsOfTheShownPage() {
        // The monitor is installed as the static account provider before the page exists, and the
        // test later reads signedOutForced from this same object.
        SignInMonitor monitor = new SignInMonitor(null);
        ServiceRegistry.accountProvider = monitor;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccountSettingsFragment page = new AccountSettingsFragment();
        page.setPageId("settings");
        page.setServiceId("settings_serviceid");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Both events are announced only after commitNow, once the page is attached to the
        // activity.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("PRE_SIGNOUT_EVENT_ACTION_TYPE"));
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("TEXT_SIZE_ACTION_EVENT_TYPE"));

        assertTrue(monitor.signedOutForced);
        assertEquals("obtadex_sign_out", events.get(0).type);
        // The accessibility settings intent is expected on the hosting activity's started-activity
        // queue.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
