package uk.co.quarator.authtoolkit.profiles;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Account management and the profile picker end at once by design ("Not initialised"): each screen
 * finishes in its creation and, as Android then destroys it without starting it, goes without a crash
 * (its fragment is created and closes the screen too).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Test
    public void bothScreensCloseAtOnce() {
        for (Class<? extends Activity> screen : java.util.List.of(AccountManagementActivity.class, ProfilePickerActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
            assertTrue(screen.getSimpleName(), controller.get().isFinishing());
            controller.destroy();
        }
    }
}
