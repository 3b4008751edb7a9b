/*
 * Follows two onward journeys through the event bus, with a recorder collecting page, modal page
 * and dismiss events. In the first, the notification confirmation page is hosted with a bundle
 * holding a menu onward journey. Its OK tap must announce a modal dashboard record that carries
 * the menu record, and must finish the activity. In the second, the edit consumer's announced
 * record supplies the bundle of a programme-of-study page that is only created. Running that
 * page's onward journey action must end with a dismiss of the modal stack.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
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

import app.navigation.TopicRefreshUrlRecipe;
import app.pushnotification.PushNotificationPositiveFragment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.eventconsumers.EditPressedEventConsumer;
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment;

/**
 * Where the onboarding pages lead once done: a new user's last notification page opens the
 * dashboard with its menu; the dashboard's "Edit" reopens the programme-of-study page, which then
 * closes back to where it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnwardJourneyTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void setUp() {
        // Resetting the singleton before registering keeps recorders from earlier tests from
        // receiving these events.
        MAFEventBus.instance = null;
        for (String type : new String[] {"showPageEvent", "showModalPageEvent", "DismissModalPageStackEvent"}) {
            MAFEventBus.getInstance().register(type, recorder);
        }
        // takeOff runs in setup, so the push library is started before any page is created.
        UAirship.takeOff((Application) RuntimeEnvironment.getApplication(),
                AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
    }

    @Test
    public void theOnboardingEndsOnTheDashboardWithItsMenu() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushNotificationPositiveFragment done = new PushNotificationPositiveFragment();
        Bundle onboarding = new Bundle();
        // The onward journey is passed as a Parcelable in the page's bundle; the menu variant is
        // the one expected to lead to the dashboard with its menu.
        onboarding.putParcelable("onwardJourney", new MenuOnwardJourney());
        done.setBundle(onboarding);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, done).commitNow();

        // The tap goes through the page's real OK button, found in its view by id.
        done.requireView().findViewById(R.id.push_not_auth_page_ok_button).performClick();

        NavigationRecord dashboard = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("showModalPageEvent", events.get(0).type);
        // The expected type comes from the recipe built with the same arguments, so it follows any
        // change in pageType.
        assertEquals(new TopicRefreshUrlRecipe(17, 0).pageType(), dashboard.getPageType());
        assertEquals("menu", dashboard.getMenuNavigationRecord().getPageId());
        // The confirmation page's activity must finish once the dashboard is announced.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editReopensTheChoiceWhichThenClosesInsteadOfGoingOn() {
        // The consumer is called directly with the edit event. It announces on the same bus, so
        // its record lands first in the recorder.
        new EditPressedEventConsumer().eventReceived(new MAFEventBus.Event("edit_pressed_event"));
        NavigationRecord edit = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("showModalPageEvent", events.get(0).type);
        assertEquals(ProgrammeOfStudyFragment.page.pageType(), edit.getPageType());
        // isEditing in the bundle marks the reopened page as an edit, which is what makes it close
        // rather than go on.
        assertTrue(edit.getBundle().getBoolean("isEditing"));

        ProgrammeOfStudyFragment page = new ProgrammeOfStudyFragment(new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The test relies on the factory never being asked while the page is held at
                // CREATED; any call throws.
                throw new IllegalStateException("the list is not shown here");
            }
        });
        // The edit record's bundle, carrying isEditing, is handed to the new page as is.
        page.setBundle(edit.getBundle());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Attached only: the onward journey reads the page's bundle and activity, not its list.
        activity.getSupportFragmentManager().beginTransaction().add(page, "edit").setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow();
        // invoke runs the onward journey, and the looper drain after it lets any posted
        // announcement reach the recorder.
        new OnwardJourneyAction(page).invoke();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last event is checked, because the edit consumer's record is still first in the
        // list.
        assertEquals("DismissModalPageStackEvent", events.get(events.size() - 1).type);
    }
}
