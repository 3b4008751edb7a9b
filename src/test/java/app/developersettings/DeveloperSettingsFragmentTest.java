/*
 * Robolectric test of the developer settings page. It seeds one stored test-environment flag and
 * registers a service locator whose service gives the page a view model over those preferences. It
 * then adds the page to a bare activity, checks that the checkboxes reflect the stored flags, and
 * checks that clicking them writes the flags back.
 */
package app.developersettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config3.LegacyHelper;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeveloperSettingsFragmentTest {

    @Test
    public void switchesShowAndChangeTheStoredTestEnvironments() {
        LegacyHelper preferences = new LegacyHelper(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the Newton flag is already stored when the page reads
        // its view model.
        preferences.getSecondary().edit().putBoolean("NEWTON_UAS_OBTADEX_ENV_TEST_KEY", true).commit();
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService("developerSettingsService",
                (serviceId, callback) -> callback.serviceLocated(new Service() {
                    @Override
                    public void fetchPageViewModel(ServiceFetchListener listener) {
                        listener.success(new DeveloperSettingsViewModel(preferences));
                    }

                    @Override
                    public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {
                    }
                }));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeveloperSettingsFragment page = new DeveloperSettingsFragment();
        page.setPageType("DeveloperSettings");
        page.setServiceId("developerSettingsService");
        // commitNow attaches the page immediately, so its binding exists for the assertions that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertFalse(page.getBinding().einsteinCheckbox.isChecked());
        assertTrue(page.getBinding().newtonCheckbox.isChecked());

        // One click each turns Einstein on and Newton off, flipping the states asserted above.
        page.getBinding().einsteinCheckbox.performClick();
        page.getBinding().newtonCheckbox.performClick();

        assertTrue(preferences.isEinsteinEnv());
        assertFalse(preferences.isNewtonEnv());
        // The Ati flag was never seeded or clicked, so it must stay false.
        assertFalse(preferences.isAtiEnv());
    }
}
