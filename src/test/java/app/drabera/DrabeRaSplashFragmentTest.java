/*
 * Checks the splash page's two buttons through the event bus. A recorder registered for page and
 * URL events collects what each click announces. The fragment is given a factory that supplies a
 * privacy view model with a fixed address, and is hosted in a bare activity. Tapping get-started
 * must announce a navigation to the year selector built through the fragment factory, and tapping
 * the privacy notice must announce the configured address.
 */
package app.drabera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrabeRaSplashFragmentTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void freshBus() {
        // Clearing the singleton gives this test a new bus, so recorders registered by earlier
        // tests do not receive these events.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
        MAFEventBus.getInstance().register("openUrl", recorder);
    }

    @Test
    public void getStartedOpensTheYearSelectorAndPrivacyNoticeTheConfiguredPolicy() throws Exception {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The cast is unchecked: whatever view model class is asked for, the privacy model
                // with the test's address is returned.
                return (T) new PrivacyPolicyViewModel("https://privacy.example/policy");
            }
        };
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrabeRaSplashFragment splash = new DrabeRaSplashFragment(factory);
        // commitNow attaches the fragment synchronously, so its binding exists before the clicks
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash).commitNow();

        splash.getBinding().getStartedButton.performClick();
        splash.getBinding().privacyNoticeButton.performClick();

        // Events are read by position: the first comes from get-started and the second from the
        // privacy button, matching the click order.
        NavigationRecord next = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("onboarding.year_selector", next.getPageId());
        assertEquals("yearselector.YearSelectorFragment", next.getPageType());
        assertTrue(next.getUseFragmentFactory());
        assertEquals("openUrl", events.get(1).type);
        // The payload is compared as a URL object, so the page is expected to turn the configured
        // string into a URL before announcing it.
        assertEquals(new URL("https://privacy.example/policy"), events.get(1).payload.get("url"));
    }
}
