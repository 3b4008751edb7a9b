/*
 * Runs the whole app under Robolectric against a stub server process as a signed-in user and
 * drives its screens as a person would. Each test stores a sign-in token, starts the server, seeds
 * that user's settings, follows and favourites over HTTP with send, then runs the app and asserts
 * on the page fragment, the texts on screen, the intents started and, after a removal, what the
 * server still holds. The helpers find views by their exact visible text, tap or touch them, and
 * idle the main looper or run scroll steps by hand, since nothing is drawn. FreshProcess.prepare
 * and end bracket every test, end also taking the server the test started.
 */
package app.dashboard2;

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
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.drabera.DrabeRaSplashFragment;
import app.loading.LoadingFragment;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.pages.NoNetworkPageFragment;
import yearselector.YearSelectorFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.StoredSignIn;
import uk.co.quarator.solmevan.R;

/**
 * The home of the app for a signed-in user with subjects and saved items on the replacement
 * servers: Loading, then the dashboard with its Subjects and Saved tabs.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class HomeTest {

    /**
     * Stays null when a test fails before starting the server; FreshProcess.end gets it either
     * way.
     */
    private Process server;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stopServerAndDropSingletons() throws Exception {
        FreshProcess.end(server);
    }

    /** Tokens as a finished sign-in stored them on an earlier run, under the app's key. */
    static void signIn(String accessToken) throws Throwable {
        StoredSignIn.store(accessToken);
    }

    /** Sends the server what the app sends for this user: a request with the user's token. */
    static String send(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // Only a non-null body turns on output, so a GET goes without one.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for codes of 400 and above, so those read the error stream; the
        // result is the code, a space and the body, such as 200 followed by the JSON.
        int code = connection.getResponseCode();
        try (java.io.InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return code + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user as onboarding and the deck pages left them: a nation, two subjects followed, a
     *  deck and a revision guide saved. */
    static void userWithSubjects(String token) throws Exception {
        // Responses are discarded, so a refused request only shows up later as missing texts. The
        // two favourites are what make the Saved tab read Saved (2).
        send("PUT", "/newton/live/my/settings", token, "{\"nation\":{\"id\":\"nation-england\",\"label\":\"England\"}}");
        for (String pos : new String[] {"pos-ks3-maths", "pos-ks3-history"}) {
            send("POST", "/uas/live/follows", token, "{\"resourceId\":\"urn:bbc:isite2:file_id:education:" + pos
                    + "\",\"resourceType\":\"biteprogrammeofstudy\",\"action\":\"followed\"}");
        }
        send("POST", "/uas/live/favourites", token, "{\"resourceId\":\"urn:bbc:isite2:file_id:education:deck-fractions\","
                + "\"resourceType\":\"bitedeck\",\"action\":\"favourited\",\"metaData\":{\"posId\":\"pos-ks3-maths\"}}");
        send("POST", "/uas/live/favourites", token, "{\"resourceId\":\"urn:bbc:isite2:file_id:education:guide-algebra\","
                + "\"resourceType\":\"bitestudyguide\",\"action\":\"favourited\",\"metaData\":{\"posId\":\"pos-ks3-maths\"}}");
    }

    static Fragment page(Activity activity) {
        // Idling first lets pending fragment transactions commit, so the page found is the current
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    static List<String> texts(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The visible view showing the text (the innermost), tapped. */
    static void tap(Activity activity, String text) {
        // find gives the first visible match in depth-first order; the walk then climbs to the
        // nearest clickable ancestor, since a row can take clicks while its text view does not.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text + ": " + texts(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view showing the text: down and up at its centre, through the window. */
    static void touch(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text + ": " + texts(activity));
        // Real touch events reach listeners that performClick skips, such as a selection tracker.
        // A view at (100, 200) in the window, 80 by 40, is touched at (140, 220), with the up
        // event 50 ms after the down.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, and the match is on the full text,
        // so "Saved" would not find "Saved (2)".
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity on top once the app ran on for two seconds, following the activities it
     *  starts as the start command does. */
    static Activity follow() throws Exception {
        return AppStart.follow(2000);
    }

    /** Runs the drawer's and pager's scroll steps, which Robolectric does not draw. */
    static void settle(Activity activity) {
        // Twenty steps of 50 ms give one second of looper time, with computeScroll on the drawer
        // after each so its opening moves on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    /** The page of the dashboard's tab (0 Subjects, 1 Saved). */
    static Fragment tab(Activity activity, int position) {
        DashboardFragment dashboard = (DashboardFragment) page(activity);
        for (Fragment child : dashboard.getChildFragmentManager().getFragments()) {
            // Position 0 picks the Subjects fragment and any other number the Saved one; the error
            // means the dashboard has not created that tab.
            if (position == 0 ? child instanceof app.config2.SubjectDashboardFragment : child instanceof app.dashboard.saved.SavedDashboardFragment) {
                return child;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    @Test
    public void loadingLeadsToTheDashboardWhoseSubjectOpensItsTopicsAndBackReturns() throws Throwable {
        signIn("user-1");
        server = StubServer.start();
        userWithSubjects("user-1");
        Activity top = AppStart.run(8000);

        assertTrue(page(top) instanceof DashboardFragment);
        List<String> shown = texts(top);
        assertTrue(shown.toString(), shown.containsAll(List.of("Subjects", "Saved (2)", "Welcome back", "Daily lesson",
                "Maths", "History", "Menu")));
        // The Subjects tab is the one resumed when the dashboard opens.
        assertTrue(tab(top, 0).isResumed());

        tap(top, "History");
        Activity topics = follow();
        assertTrue(page(topics) instanceof app.deck.TopicListFragment);
        ((androidx.activity.ComponentActivity) topics).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(topics.isFinishing());
        assertTrue(page(top) instanceof DashboardFragment);
    }

    @Test
    public void savedTabListsTheSavedItemsAndRemovesOneOnTheServerToo() throws Throwable {
        signIn("user-3");
        server = StubServer.start();
        userWithSubjects("user-3");
        Activity top = AppStart.run(8000);

        tap(top, "Saved (2)");
        // The pager scrolls on its frames, which Robolectric does not draw: its scroll steps run here.
        androidx.viewpager.widget.ViewPager pager = ((DashboardFragment) page(top)).getBinding().viewPager;
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pager.computeScroll();
        }
        // Texts are then read from the Saved tab's own view, so texts on the Subjects tab don't
        // count.
        app.dashboard.saved.SavedDashboardFragment saved = (app.dashboard.saved.SavedDashboardFragment) tab(top, 1);
        List<String> shown = AppStart.texts(saved.requireView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Fractions", "Algebra", "Edit")));

        // Edit turns on selection; a touch rather than performClick selects the Fractions row
        // through the tracker.
        tap(top, "Edit");
        touch(top, "Fractions");
        assertEquals(2, saved.getSelectionTracker().getSelection().size()); // with the key that holds edit mode open

        tap(top, "Remove");
        // Removal waits on the server, so each round both idles the looper 100 ms and sleeps 50 ms
        // of real time, up to 60 rounds, ending once Fractions is gone.
        for (int i = 0; i < 60 && find(saved.requireView(), "Fractions") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shown = AppStart.texts(saved.requireView(), new ArrayList<String>());
        assertFalse(shown.toString(), shown.contains("Fractions"));
        assertTrue(shown.toString(), shown.contains("Algebra"));
        assertTrue(texts(top).contains("Saved (1)"));
        // The server is asked directly, so the removal is known to have reached it and not just
        // the screen.
        String onServer = send("GET", "/uas/live/favourites", "user-3", null);
        assertFalse(onServer, onServer.contains("deck-fractions"));
        assertTrue(onServer, onServer.contains("guide-algebra"));
    }

    @Test
    public void loadingOffersRetryWhileThePersonalisationServiceIsDownAndRetryGoesOnOnceItIsBack() throws Throwable {
        signIn("user-4");
        System.setProperty("stubs.tlsPort", "8799"); // the services on 8766 do not answer
        try {
            server = StubServer.start();
        } finally {
            // Cleared in finally, so the second start in this test uses the default port.
            System.clearProperty("stubs.tlsPort");
        }
        Activity top = AppStart.run(6000);
        // While the service does not answer, Loading stays on screen with its dialog showing.
        assertTrue(page(top) instanceof app.loading.LoadingFragment);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // An answering server replaces the first, and the user is seeded before Retry is pressed.
        StubServer.stop(server);
        server = StubServer.start();
        userWithSubjects("user-4");
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Activity next = top;
        // follow runs up to 20 times, two seconds each, until a different activity is on top.
        for (int i = 0; i < 20 && next == top; i++) {
            next = follow();
        }
        assertTrue(page(next) instanceof DashboardFragment);
    }

    /** The check box in the row of the text. */
    static android.widget.CheckBox checkBoxBeside(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        // Each ancestor from the text upward is searched in turn, so the nearest enclosing row's
        // check box wins over any further out.
        while (row.getParent() instanceof ViewGroup) {
            row = (View) row.getParent();
            android.widget.CheckBox box = checkBoxIn(row);
            if (box != null) return box;
        }
        throw new AssertionError("no check box beside " + text);
    }

    static android.widget.CheckBox checkBoxIn(View view) {
        // Depth-first, the first CheckBox found wins; unlike find it ignores visibility.
        if (view instanceof android.widget.CheckBox) return (android.widget.CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.CheckBox box = checkBoxIn(((ViewGroup) view).getChildAt(i));
                if (box != null) return box;
            }
        }
        return null;
    }

    /** The page the menu's entry opens, from the dashboard. */
    static Activity fromMenu(Activity dashboard, String entry) throws Exception {
        tap(dashboard, "Menu");
        // settle lets the drawer finish opening before its entry is looked for.
        settle(dashboard);
        tap(dashboard, entry);
        return follow();
    }

    @Test
    public void menuOpensSettingsWhoseStatsSwitchStaysOffOverARestartAndAppInfoWithItsFeedbackMail() throws Throwable {
        signIn("user-5");
        server = StubServer.start();
        userWithSubjects("user-5");
        Activity top = AppStart.run(8000);

        Activity settings = fromMenu(top, "Settings");
        assertTrue(page(settings) instanceof app.settings.AccountSettingsFragment);
        tap(settings, "Text size");
        // Text size hands over to the system's accessibility settings rather than a page in the
        // app.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        android.widget.CheckBox stats = checkBoxBeside(settings, "Share statistics");
        // Sharing starts on; tapping its text toggles the box, and it must still be off after the
        // restart, so the choice is stored.
        assertTrue(stats.isChecked());
        tap(settings, "Share statistics");
        assertFalse(checkBoxBeside(settings, "Share statistics").isChecked());

        top = AppStart.restart(8000);
        settings = fromMenu(top, "Settings");
        assertFalse(checkBoxBeside(settings, "Share statistics").isChecked());
        ((androidx.activity.ComponentActivity) settings).getOnBackPressedDispatcher().onBackPressed();
        // Back from Settings, then follow, puts the dashboard on top again for the next menu
        // entry.
        follow();

        Activity info = fromMenu(top, "App info");
        assertTrue(page(info) instanceof uk.co.quarator.maf.pages.AppInfoPageFragment);
        tap(info, "Send feedback");
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // Feedback goes through a chooser wrapping a SENDTO intent with a mailto address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void bannerOpensItsPageInTheAppWhichSharesAndMoreAppsOpensOutsideIt() throws Throwable {
        signIn("user-6");
        server = StubServer.start();
        userWithSubjects("user-6");
        Activity top = AppStart.run(8000);

        tap(top, "Find out more");
        Activity web = follow();
        // The banner opens an in-app web page that loads its page from the stub server.
        assertTrue(page(web) instanceof app.webpage.WebPageFragment);
        assertEquals("http://127.0.0.1:8765/pages/whats-new",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.webview_share).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share also goes through a chooser, this one wrapping a SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ((androidx.activity.ComponentActivity) web).getOnBackPressedDispatcher().onBackPressed();
        follow();

        tap(top, "Menu");
        settle(top);
        // A browser, as a device has one, for the links the app opens outside itself.
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The filter makes the browser accept VIEW intents for http and https links, so a link
        // opened outside the app resolves.
        packages.addActivityIfNotPresent(browser);
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, links);
        tap(top, "More apps");
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // More apps must leave the app with a VIEW intent for a web link.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.getDataString().startsWith("http"));
    }
}
