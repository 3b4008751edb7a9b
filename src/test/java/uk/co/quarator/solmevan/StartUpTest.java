/*
 * Starts the app as its launcher would and checks where each start ends up: which activity is on
 * top, which fragment sits in page_container, and which text or dialog shows. Each test starts the
 * stub server (or, in one case, first checks that the port is free), runs AppStart, and then
 * inspects the result. The page helper runs the main looper first so pending fragment transactions
 * are committed before the lookup. dataWith writes a changed copy of the served config into a
 * temporary folder for the server to serve.
 */
package uk.co.quarator.solmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.drabera.DrabeRaSplashFragment;
import app.loading.LoadingFragment;
import app.pushnotification.WelcomeFragment;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.pages.NoNetworkPageFragment;
import yearselector.YearSelectorFragment;

/**
 * The app started from its launcher, as AppStart starts it: SolmevanApplication (through
 * TestSolmevanApplication), BootstrapActivity, the config fetched from stubs/server.py on this
 * machine, SolmevanApplication.success, then BaseActivity with the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null in the no-server test until its retry starts the server.
     */
    private Process server;

    /** Each test is a process start: what an earlier test of this JVM left in the framework's,
     *  the toolkit's and the bus's singletons goes (the Application set up the framework anew). */
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stopServerAndDropSingletons() throws Exception {
        FreshProcess.end(server);
    }

    private static Fragment page(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private static List<String> texts(Activity activity) {
        // Gathers the texts of every view in the whole window.
        return AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** stubs/data/config.json with one of its switches turned on, in a data folder of its own. */
    private File dataWith(String switchName) throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/config.json").toPath()), StandardCharsets.UTF_8));
        // Turns the switch on by setting "enabled" to the number 1.
        config.getJSONObject(switchName).put("enabled", 1);
        // The name "data" is fixed, so dataWith can be called only once per test: TemporaryFolder
        // refuses to create a folder that already exists.
        File data = folder.newFolder("data");
        Files.write(new File(data, "config.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        return data;
    }

    @Test
    public void signedOutStartRegistersThePagesAndShowsTheAgeSelectorSplash() throws Exception {
        server = StubServer.start();
        Activity top = AppStart.run(4000);

        assertSame(BaseActivity.class, top.getClass());
        MAFApplicationEnvironment env = MAFApplicationEnvironment.getInstance();
        // The signed-out start sets its initial record to the splash page's id.
        assertEquals(DrabeRaSplashFragment.pageAttributes.pageId(), env.getInitialNavRecord().getPageId());
        // The Loading page is registered even though it is not the first page shown.
        assertTrue(env.createPageForPageType("Loading") instanceof LoadingFragment);
        assertTrue(page(top) instanceof DrabeRaSplashFragment);
        assertTrue(texts(top).containsAll(List.of("Revision for every school year", "Get started")));
    }

    @Test
    public void signedInStartOpensTheLoadingPageWhichLeadsAUserWithoutSubjectsToOnboarding() throws Throwable {
        // The sign-in is stored before the app starts, so start-up sees a signed-in user.
        StoredSignIn.store("access");

        server = StubServer.start();
        Activity top = AppStart.run(4000);

        assertSame(BaseActivity.class, top.getClass());
        // Here the initial record's page type maps to the Loading page.
        assertTrue(MAFApplicationEnvironment.getInstance().createPageForPageType(
                MAFApplicationEnvironment.getInstance().getInitialNavRecord().getPageType()) instanceof LoadingFragment);
        // A user without subjects goes on from the Loading page to the onboarding's Hello page.
        assertTrue(page(top) instanceof WelcomeFragment);
    }

    @Test
    public void killSwitchShowsItsMessageForGoodAndTheAppGoesNoFurther() throws Exception {
        server = StubServer.start(dataWith("killswitch"));
        Activity top = AppStart.run(3000);

        // The bootstrap activity stays on top: the kill switch stops start-up before BaseActivity.
        assertSame(BootstrapActivity.class, top.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This app is not available at the moment. Please try again later.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back leaves the dialog showing, so the user cannot dismiss it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The bootstrap never completes.
        assertFalse(MAFApplicationEnvironment.getInstance().bootstrapped());
    }

    @Test
    public void forceUpgradeShowsItsMessageForGoodAndItsButtonOpensTheUpdatePage() throws Exception {
        server = StubServer.start(dataWith("forceupgrade"));
        Activity top = AppStart.run(3000);

        assertSame(BootstrapActivity.class, top.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version of this app is available. Please update to carry on.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The positive button opens the upgrade URL from the served config.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started activity's intent instead of launching it.
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8765/pages/upgrade"), open.getData());
        assertFalse(MAFApplicationEnvironment.getInstance().bootstrapped());
    }

    @Test
    public void withoutTheServerTheNoNetworkPageShowsAndItsRetryStartsTheApp() throws Exception {
        // Waits up to 5000 ms for the port to be free, so the app's config fetch cannot reach an
        // earlier test's server.
        assertTrue(StubServer.awaitPortFree(5000));
        Activity top = AppStart.run(2000);

        assertSame(BootstrapActivity.class, top.getClass());
        Fragment shown = page(top);
        assertTrue(shown instanceof NoNetworkPageFragment);

        server = StubServer.start();
        shown.getView().findViewById(R.id.no_network_button).performClick();
        Intent next = null;
        // Polls up to 80 rounds of 100 ms of looper time plus 50 ms of sleep for the intent that
        // starts the next activity.
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(top).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        // The next activity is built from the recorded intent, because Robolectric does not launch
        // it.
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        assertTrue(page(base) instanceof DrabeRaSplashFragment);
    }

    @Test
    public void getStartedOpensTheYearSelectorAndBackReturnsToTheSplash() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);

        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        assertTrue(page(top) instanceof YearSelectorFragment);
        Spinner years = top.findViewById(R.id.year_selector_spinner);
        // The spinner shows each configured title with "Year " in front; for example "1 - 6 / P2 -
        // P7" becomes "Year 1 - 6 / P2 - P7".
        assertEquals("Year 1 - 6 / P2 - P7", years.getAdapter().getItem(0).toString());
        assertEquals("Year 7 / S1", years.getAdapter().getItem(1).toString());

        // Back returns from the year selector to the splash page; the page helper runs the looper
        // so that change takes effect first.
        top.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page(top) instanceof DrabeRaSplashFragment);
        assertTrue(texts(top).contains("Get started"));
    }
}
