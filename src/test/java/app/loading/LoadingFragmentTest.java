/*
 * Drives the loading page against a service registered under its service id, whose fetch answers
 * each test queues in advance. The page is hosted in a bare activity and the main looper is
 * drained. A successful fetch must announce a navigation to the dashboard record and finish the
 * activity. A failed fetch must show the network error fragment and announce nothing until a retry
 * event triggers a second fetch.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingFragmentTest {

    private final NavigationRecord dashboard = new NavigationRecord("dashboard", null, "Dashboard");
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    /** Answers of the loading service, one a fetch: true for the user's data, false for no response. */
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Resetting the bus singleton keeps recorders from earlier tests from receiving this
        // test's events.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showModalPageEvent", recorder);
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService("loadingService",
                (serviceId, callback) -> callback.serviceLocated(new Service() {
                    @Override
                    public void fetchPageViewModel(ServiceFetchListener listener) {
                        // remove(0) takes answers in queue order, one per fetch. A fetch beyond
                        // the queued answers throws IndexOutOfBoundsException.
                        if (answers.remove(0)) {
                            // The view model carries the dashboard record, which the tests expect
                            // back as the navigation payload.
                            listener.success(new LoadingPageViewModel(0, dashboard));
                        } else {
                            listener.noResponse();
                        }
                    }

                    // Left empty: these tests check fetches only.
                    @Override
                    public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {
                    }
                }));
    }

    private FragmentActivity showLoadingPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingFragment page = new LoadingFragment();
        page.setPageType("Loading");
        page.setServiceId("loadingService");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Draining the main looper lets the work the page posted while being created run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadedUserDataOpensTheChosenPageAndClosesTheLoadingPage() {
        answers.add(true);
        FragmentActivity activity = showLoadingPage();

        assertEquals(dashboard, events.get(0).payload.get("navigationRecord"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadOffersRetryAndRetryLoadsAgain() {
        // Two answers: the first fetch fails and the retry's fetch succeeds. With only one, the
        // retry's fetch would throw.
        answers.add(false);
        answers.add(true);
        FragmentActivity activity = showLoadingPage();

        // The error fragment is looked up by its tag in the activity's fragment manager.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ERROR_NETWORK_FRAGMENT_TAG"));
        // Nothing is announced while the error is showing, so the dashboard record seen later can
        // only come from the retry.
        assertTrue(events.isEmpty());

        // The retry event is announced on the bus directly, not through the error fragment's view.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("RETRY_EVENT_TYPE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dashboard, events.get(0).payload.get("navigationRecord"));
        assertTrue(activity.isFinishing());
    }
}
