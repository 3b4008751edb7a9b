/*
 * Signs in a stored user, starts the stub server and the app, then drives sign-out through the
 * settings page's confirmation dialog. Before confirming, it pauses and resumes the dialog
 * fragment by lowering and then raising its max lifecycle, and expects the dialog content to still
 * hold exactly one progress indicator. After the positive button, it pumps the main looper until
 * the owner activity finishes. It then checks for the sign-in page, the auth manager's signed-out
 * state and the Room tables through rows. FreshProcess.prepare and FreshProcess.end bracket the
 * test around the stub server process.
 */
package app.dashboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.auth.AuthSessionManager;
import signin2.SignInFragment;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * A signed-in user on the started app: the device registered for push notifications once the
 * Loading page has them allowed; sign-out from the settings page (the confirmation dialog, the
 * tokens gone, Room cleared but for the retained items, the config's mandatory subjects, and the
 * signed-out page).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class SignedInUserTest {

    private Process server;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stopServerAndDropSingletons() throws Exception {
        FreshProcess.end(server);
    }

    private static int rows(String table) throws Exception {
        // Reads the application's private roomDatabase field by reflection, so the counts come
        // from the same database instance the running app writes to.
        Field field = SolmevanApplication.class.getDeclaredField("roomDatabase");
        field.setAccessible(true);
        // The table name is concatenated into the SQL, so only fixed table names belong here;
        // count(*) yields exactly one row, which is why moveToFirst and getInt(0) need no row
        // check.
        try (Cursor cursor = ((AppRoomDatabase) field.get(RuntimeEnvironment.getApplication()))
                .query("SELECT count(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void signOutThroughTheDialogClearsRoomButTheMandatorySubjectsAndOpensTheSignedOutPage() throws Throwable {
        HomeTest.signIn("user-9");
        server = StubServer.start();
        HomeTest.userWithSubjects("user-9");
        Activity top = AppStart.run(8000);
        // Both tables start with two rows so the wipe can be told apart later: programmeofstudy
        // must drop to 0 while mandatorysubject keeps its 2.
        assertEquals(2, rows("programmeofstudy"));
        assertEquals(2, rows("mandatorysubject"));

        Activity settings = HomeTest.fromMenu(top, "Settings");
        HomeTest.tap(settings, "Sign out");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to sign out?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // paused and resumed (another screen briefly over it), the dialog still has one progress indicator
        FragmentManager fragments = ((FragmentActivity) dialog.getOwnerActivity()).getSupportFragmentManager();
        Fragment confirmation = null;
        // Keeps the last DialogFragment in the manager's list order; other fragment types are
        // skipped without replacing an earlier match.
        for (Fragment fragment : fragments.getFragments()) {
            confirmation = fragment instanceof DialogFragment ? fragment : confirmation;
        }
        // Capping at STARTED pauses the fragment and raising the cap to RESUMED resumes it.
        // commitNow applies each step synchronously, so the indicator count below sees the resumed
        // state.
        fragments.beginTransaction().setMaxLifecycle(confirmation, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(confirmation, Lifecycle.State.RESUMED).commitNow();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        int indicators = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the content view are counted; a resume that added another
            // indicator would make the count 2.
            indicators += content.getChildAt(i).getId() == uk.co.quarator.maf.R.id.sign_out_dialog_progress ? 1 : 0;
        }
        assertEquals(1, indicators);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity shown = dialog.getOwnerActivity();
        // Up to 100 rounds of a 50 ms real sleep plus a main-looper idle, about 5 seconds, so
        // background work and the results it posts to the main thread can run before the finish
        // check.
        for (int i = 0; i < 100 && !shown.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shown.isFinishing());
        assertTrue(HomeTest.page(HomeTest.follow()) instanceof SignInFragment);
        assertFalse(((AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager()).isSignedIn());
        // the wipe runs on the app's disk executor
        for (int i = 0; i < 40 && rows("programmeofstudy") > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, rows("programmeofstudy"));
        assertEquals(2, rows("mandatorysubject"));
    }
}
