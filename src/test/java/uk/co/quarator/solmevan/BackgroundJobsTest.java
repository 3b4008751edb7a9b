package uk.co.quarator.solmevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.urbanairship.UAirship;
import tags.TagHelper;
import app.auth.AuthSessionManager;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.events.StatsSwitchEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.obtadex.SignOutConfirmationDialogViewModel;

/**
 * The background jobs from the start: page views and actions reach stubs/server.py as stats
 * beacons, the device's network going away and coming back, the push channel's tags, the signed-in
 * device's push-notification registration.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Process server;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stopServer() throws Exception {
        FreshProcess.end(server);
    }

    /** The beacons the server got, as "view counter" / "user_action name" lines, once it has n. */
    private static List<String> beacons(int n) throws Exception {
        // Up to 50 rounds of 100 ms of looper time plus 50 ms of real sleep. The loop stops as
        // soon as n lines are seen; if they never arrive it returns the last fetch, so the
        // assertEquals shows what did arrive.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 50 && out.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            try (InputStream in = new URL("http://127.0.0.1:8765/stats/echo/beacons").openStream()) {
                JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Each fetch returns the server's whole list, so the list is rebuilt each time
                // rather than appended to; appending would count earlier beacons twice.
                out.clear();
                for (int j = 0; j < all.length(); j++) {
                    JSONObject labels = all.getJSONObject(j);
                    String type = labels.getString("event_type");
                    // Beacons of any other event_type are skipped, so they neither count toward n
                    // nor appear in the list.
                    if (type.equals("view")) {
                        out.add("view " + labels.getString("counter_name") + " " + labels.getString("page_type"));
                    } else if (type.equals("user_action")) {
                        out.add("user_action " + labels.getString("action_name"));
                    }
                }
            }
        }
        return out;
    }

    @Test
    public void threePagesAndATapSendTheirStatsUntilTheSwitchIsTurnedOff() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        // Running the looper lets the page change posted by the click take effect before the next
        // page's button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.sign_in_button).performClick();

        List<String> sent = List.of(
                "view kl.education.onboarding.age_selector_splash.page app.drabera.DrabeRaSplashFragment",
                "view kl.education.onboarding.year_selector.page yearselector.YearSelectorFragment",
                "view kl.education.onboarding.sign_in.page signin2.SignInFragment",
                "user_action sign_in_cta");
        // The order is checked as well: the three page views in the order they were opened, then
        // the tap.
        assertEquals(sent, beacons(4));

        // the settings' stats switch: its opt-out actions go out, then nothing more
        StatsSwitchEvent.event("settings", false).announce();
        // The back press is a page change made after the switch. The sleep gives any beacon from
        // it time to arrive, so the exact seven-line list shows that nothing followed the two
        // opt-out actions.
        top.getOnBackPressedDispatcher().onBackPressed();
        Thread.sleep(1000);
        List<String> afterSwitch = new ArrayList<>(sent);
        afterSwitch.add("user_action share_stats");
        afterSwitch.add("user_action opt-out");
        assertEquals(afterSwitch, beacons(7));
    }

    @Test
    public void offlineTheSignInPageSaysSoAndOnlineAgainItSignsIn() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With the network reported off, the tap is expected to show a snackbar instead of signing
        // in.
        AppStart.network(false);
        top.findViewById(R.id.sign_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the Material snackbar_text id across the whole window rather than inside
        // the page.
        TextView message = top.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(top.getText(R.string.no_network_connection_description_untranslated), message.getText());

        AppStart.network(true);
        top.findViewById(R.id.sign_in_button).performClick();
        // Index 3 is the fourth beacon, after the three page views, so the only sign_in_cta is the
        // one from the online tap.
        assertEquals("user_action sign_in_cta", beacons(4).get(3));
        // A second poll: beacons stops at four or more lines, so a fifth beacon from the offline
        // tap would make the size 5.
        assertEquals(4, beacons(4).size());
    }

    @Test
    public void theChannelsTagsOnThePushServerFollowTheSubjectChoice() throws Exception {
        // the push SDK takes off once per process: the app's own take-off, not an earlier test's
        Field shared = UAirship.class.getDeclaredField("sharedAirship");
        // Clearing the static field and calling onCreate again makes the app's own take-off run in
        // this test.
        shared.setAccessible(true);
        shared.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        server = StubServer.start();
        AppStart.run(2000);

        // subjects chosen before: maths and physics; now: maths and biology
        TagHelper.INSTANCE.updateTags(new ArrayList<>(List.of("maths", "physics")), new ArrayList<>(List.of("maths", "biology")));
        String channel = null;
        // The channel id stays null until the SDK has its channel; it is polled up to 50 times,
        // 100 ms apart.
        for (int i = 0; i < 50 && channel == null; i++) {
            Thread.sleep(100);
            channel = UAirship.shared().getChannel().getId();
        }
        String tags = "";
        // The tags are compared as JSON text, so both the order biology, maths and the exact
        // formatting must match: physics dropped, biology added, maths kept.
        for (int i = 0; i < 50 && !tags.equals("[\"biology\",\"maths\"]"); i++) {
            Thread.sleep(100);
            try (InputStream in = new URL("http://127.0.0.1:8765/push/api/channels/" + channel).openStream()) {
                tags = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("tags").toString();
            }
        }
        assertEquals("[\"biology\",\"maths\"]", tags);
    }

    /** The push-notification registrations the server keeps for the user, once they are as expected. */
    private static String registrations(String user, String expected) throws Exception {
        String got = null;
        // Stops once the value equals expected; otherwise it returns the last value so the
        // caller's assertion shows it.
        for (int i = 0; i < 50 && !expected.equals(got); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            try (InputStream in = new URL("http://127.0.0.1:8765/notifications/live/registrations").openStream()) {
                JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray(user);
                // "none" when the server has no entry for the user, "[]" when the entry is an
                // empty list, otherwise the first registration's channel_id.
                got = list == null ? "none" : list.length() == 0 ? "[]" : list.getJSONObject(0).getString("channel_id");
            }
        }
        return got;
    }

    /** Presses the sign-out dialog's Yes; returns the state it ends in. */
    private static String signOut() throws Exception {
        // The dialog's view model is built directly, with a home record, rather than opened
        // through the UI.
        SignOutConfirmationDialogViewModel dialog = new SignOutConfirmationDialogViewModel(new NavigationRecord("home", null, "Home"));
        dialog.signOutConfirmationDialogYesButtonPressed();
        // Waits up to 50 rounds while the state is still SigningOut.
        for (int i = 0; i < 50 && dialog.getViewState().getValue() instanceof SignOutConfirmationDialogViewModel.ViewState.SigningOut; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        dialog.onCleared();
        // The simple class name of the final state, such as "SignOutFailed" or "SignOutCompleted";
        // it is still "SigningOut" if the wait ran out.
        return dialog.getViewState().getValue().getClass().getSimpleName();
    }

    @Test
    public void aSignedInDeviceIsRegisteredForNotificationsAndSignsOutOnlyOnceDeregistered() throws Throwable {
        // The sign-in is stored before start-up, so the app starts signed in as push-user.
        StoredSignIn.store("push-user");
        server = StubServer.start();
        AppStart.run(3000);
        String channel = UAirship.shared().getChannel().getId();
        assertEquals(channel, registrations("push-user", channel));
        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();

        // a server that does not know the device's registration refuses its deregistration: no sign-out
        StubServer.stop(server);
        server = StubServer.start();
        assertEquals("SignOutFailed", signOut());
        // The refused deregistration leaves the session signed in.
        assertEquals(true, session.isSignedIn());

        // registered again from the Loading page, the device is deregistered, then signed out
        AppStart.run(3000);
        assertEquals(channel, registrations("push-user", channel));
        assertEquals("SignOutCompleted", signOut());
        // The user's entry is now an empty list, not absent, so the poll waits for "[]".
        assertEquals("[]", registrations("push-user", "[]"));
        assertEquals(false, session.isSignedIn());
    }
}
