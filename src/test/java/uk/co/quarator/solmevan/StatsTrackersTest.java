/*
 * Checks that analytics reach their trackers and the stub server after a real app start. Each test
 * starts StubServer and keeps the process in the server field, which the @After method hands to
 * FreshProcess.end. The test then clicks through the onboarding pages or calls a tracker directly.
 * It reads back what arrived, either from a recording proxy added to the app's AnalyticsReporter
 * or from the JSON arrays the server keeps under /analytics/<path>. Because hits are sent off the
 * test thread, every check polls. Each round advances the main looper by 100 ms of fake time and
 * sleeps on real time, for a bounded number of rounds.
 */
package uk.co.quarator.solmevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics5.ComscoreAnalytics;
import app.auth.AuthSessionManager;
import app.auth2.AuthFlowCallbacks;
import app.auth2.AuthManager;
import app.analytics5.measurement.Measurement;
import app.core3.ServiceFactory;
import app.device.DeviceIdProvider;
import app.playback5.AnalyticsReporter;
import app.reader.NativeSignInViewModel;
import app.ripple.SessionInfo;
import app.util5.CacheMode;
import tracking.EventListener;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.events.StatsSwitchEvent;

/**
 * The stats client hands the page views and actions it gets from the event bus to its trackers
 * (tracking.EventListener), as they were given; the settings' stats switch stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTrackersTest {

    private Process server;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stopServer() throws Exception {
        FreshProcess.end(server);
    }

    /** A tracker that writes down the calls it gets: "viewEvent counter page_type" and so on. */
    private static EventListener recording(List<String> calls) {
        // The proxy turns each call into one string. viewEvent keeps the page name and the map's
        // page_type, and userActionEvent keeps both arguments. usesPrimaryValues is ignored, and
        // any other method, such as onStop, is kept by name alone.
        return (EventListener) Proxy.newProxyInstance(EventListener.class.getClassLoader(),
                new Class<?>[]{EventListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "viewEvent":
                            // The second argument is cast to HashMap, so a view event whose labels
                            // come in another map type would throw here.
                            calls.add("viewEvent " + args[0] + " " + ((HashMap<?, ?>) args[1]).get("page_type"));
                            break;
                        case "userActionEvent":
                            calls.add("userActionEvent " + args[0] + " " + args[1]);
                            break;
                        case "usesPrimaryValues":
                            break;
                        default:
                            calls.add(method.getName());
                    }
                    // Boolean-returning methods get FALSE, because a proxy that returns null for a
                    // primitive boolean throws a NullPointerException at the caller.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /**
     * Polls up to 50 rounds until at least n calls have arrived. It returns even if fewer came, so
     * the following assertEquals shows what did arrive rather than timing out silently.
     */
    private static List<String> after(List<String> calls, int n) throws InterruptedException {
        for (int i = 0; i < 50 && calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The copy is taken while holding the synchronized list's lock, so a tracker call cannot
        // be added halfway through the copy.
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    @Test
    public void pagesAndATapReachTheTrackersUntilTheSwitchIsTurnedOff() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        // echoClient is private in SolmevanApplication, so it is read by reflection to reach its
        // listeners list.
        Field clientField = SolmevanApplication.class.getDeclaredField("echoClient");
        clientField.setAccessible(true);
        AnalyticsReporter client = (AnalyticsReporter) clientField.get(SolmevanApplication.getInstance());
        // The list is synchronized because trackers add to it while after() copies it.
        List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        client.listeners.add(recording(calls));

        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        // Each idle lets the next fragment replace the current one before its button is looked up.
        // The last click has no idle, because after() drives the looper.
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.sign_in_button).performClick();
        List<String> got = List.of(
                "viewEvent kl.education.onboarding.year_selector.page yearselector.YearSelectorFragment",
                "viewEvent kl.education.onboarding.sign_in.page signin2.SignInFragment",
                "userActionEvent click sign_in_cta");
        // The splash page is missing from the expected list because its view was sent before the
        // recorder was added.
        assertEquals(got, after(calls, 3));

        // switched off: the opt-out actions still go out (they are announced before the switch),
        // the trackers are told, and the page shown after it reaches none
        StatsSwitchEvent.event("settings", false).announce();
        // The back press shows a page after the switch, and that page's view event must not appear
        // below.
        top.getOnBackPressedDispatcher().onBackPressed();
        Thread.sleep(1000);
        // At least six calls are awaited: the three from before plus the three expected after the
        // switch.
        List<String> all = after(calls, 6);
        assertEquals(got, all.subList(0, 3));
        List<String> afterSwitch = new ArrayList<>(all.subList(3, all.size()));
        // Sorting makes the check ignore the order of the calls after the switch, while requiring
        // that no viewEvent is among them.
        java.util.Collections.sort(afterSwitch);
        assertEquals(List.of("onStop", "userActionEvent click share_stats", "userActionEvent stats-traffic opt-out"), afterSwitch);
    }

    /** The trackers the analytics hub builds from the stats config (comScore, AT Internet) send
     *  each page a new user moves through to the stubs/ server. */
    @Test
    public void pagesReachTheServerThroughTheTrackersTheHubBuilds() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash page is expected here because the hub's trackers were in place from app
        // start, unlike the recorder in the first test.
        List<String> pages = List.of("kl.education.onboarding.age_selector_splash.page",
                "kl.education.onboarding.year_selector.page", "kl.education.onboarding.sign_in.page");
        List<String> ati = new ArrayList<>();
        List<String> comScore = new ArrayList<>();
        // Polls until both servers' lists hold three hits. Each list is re-read every round, so
        // the final lists are compared whole, including their order and any extra hits.
        for (int i = 0; i < 50 && (ati.size() < 3 || comScore.size() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            ati = values(kept("ati/hits"), "p");
            comScore = values(kept("comscore/views"), "name");
        }
        assertEquals(pages, ati);
        assertEquals(pages, comScore);
    }

    /** A sign-in tells the trackers of the user (app/analytics6's tracker, on the toolkit's session
     *  event): the pages after it reach the server with the user's hashed id (comScore's bbc_hid,
     *  AT Internet's user id); after a sign-out, without it. */
    @Test
    public void theSignedInUsersIdReachesTheTrackersHitsUntilTheSignOut() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        new NativeSignInViewModel(new AuthFlowCallbacks((AuthManager) session.getAuthorizationCoordinator()), false)
                .signIn("alex@example.com", "revise-2026");
        // Sign-in completes asynchronously, so the test waits up to 100 rounds for the session to
        // report it before the next page is opened.
        for (int i = 0; i < 100 && !session.isSignedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        // The two entries are the user id from the comScore hit and the AT Internet hit of the
        // year-selector page, in that order.
        assertEquals(List.of("hid-alex", "hid-alex"), userIds("kl.education.onboarding.year_selector.page"));

        // The test only needs the session to end, and the loop below waits for isSignedIn to turn
        // false.
        session.getSignOutCoordinator().performSignOut(1, true);
        for (int i = 0; i < 100 && session.isSignedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        assertEquals(List.of("none", "none"), userIds("kl.education.onboarding.sign_in.page"));
    }

    /** The user id comScore's and AT Internet's hits of the page carry ("none" without one). */
    private static List<String> userIds(String page) throws Exception {
        // Each round rebuilds ids from scratch. It returns only when exactly two hits of the page
        // exist, one per server if each sent one. With three or more hits it keeps polling and
        // finally returns an empty list, which fails the caller's assertion.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            List<String> ids = new ArrayList<>();
            // Each row gives the kept path, the key that holds the page name, and the key that
            // holds the user id.
            for (String[] kind : new String[][]{{"comscore/views", "name", "bbc_hid"}, {"ati/hits", "p", "an"}}) {
                JSONArray kept = kept(kind[0]);
                for (int j = 0; j < kept.length(); j++) {
                    if (page.equals(kept.getJSONObject(j).optString(kind[1]))) {
                        // optString with the "none" default means a hit sent without the user key
                        // reads as "none".
                        ids.add(kept.getJSONObject(j).optString(kind[2], "none"));
                    }
                }
            }
            if (ids.size() == 2) {
                return ids;
            }
        }
        return List.of();
    }

    private static List<String> values(JSONArray kept, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            // getString throws a JSONException when a hit lacks the key, which fails the test
            // instead of skipping that hit.
            values.add(kept.getJSONObject(i).getString(key));
        }
        return values;
    }

    private static JSONArray batches() throws Exception {
        return kept("bag/activity");
    }

    private static JSONArray kept(String path) throws Exception {
        // The stub server answers each path with everything it has received there so far, as one
        // JSON array.
        try (InputStream in = new URL("http://127.0.0.1:8765/analytics/" + path).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** In the cache mode ALL the batch tracker keeps its events until the app comes back to the
     *  foreground, then posts them as one batch to the stubs/ server. */
    @Test
    public void theBatchTrackerPostsItsKeptEventsWhenTheAppComesBack() throws Exception {
        server = StubServer.start();
        // The tracker is built and filled field by field, without the app's hub, so only the batch
        // behaviour is exercised.
        app.analytics3.AnalyticsTracker bag = new app.analytics3.AnalyticsTracker();
        bag.signedIn = true;
        bag.endpoint = "http://127.0.0.1:8765/analytics/bag/activity";
        bag.sessionId = "";
        bag.dispatchMode = CacheMode.ALL;
        bag.pageType = "NEWS_PS";
        bag.config = new HashMap<>();
        // The fourth argument, "id-token", is the value later asserted as the batch's
        // identity_token.
        bag.userProfile = new SessionInfo(true, "u1", "access-token", "id-token", new Date());
        bag.eventCache = new ServiceFactory(RuntimeEnvironment.getApplication(), 8);
        HashMap<String, String> page = new HashMap<>();
        page.put("bbc_content_type", "article");
        page.put("bbc_content_id", "a1");
        bag.viewEvent("page", page);
        // After half a second nothing may be posted, because in cache mode ALL the event is held.
        Thread.sleep(500);
        assertEquals(0, batches().length());

        // Coming back to the foreground triggers the post. The loop then polls for it, so the
        // batch may arrive asynchronously.
        bag.appForegrounded(null);
        JSONArray got = batches();
        for (int i = 0; i < 50 && got.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            got = batches();
        }
        assertEquals(1, got.length());
        // One batch carrying the single page event shows the event was kept and sent together, not
        // sent twice.
        assertEquals(1, got.getJSONObject(0).getJSONArray("events").length());
        assertEquals("id-token", got.getJSONObject(0).getString("identity_token"));
    }

    /** Once started, the comScore tracker sends each page view with its labels (the page's name
     *  last) to the address its config names; a stopped one sends none. */
    @Test
    public void comScoreSendsPageViewsOnlyWhileStarted() throws Exception {
        server = StubServer.start();
        HashMap<String, String> config = new HashMap<>();
        // With test.enabled and test.url set, the hits go to the stub server instead of the
        // comscore.url address.
        config.put("comscore.url", "sa.stats.example");
        config.put("comscore.site", "education");
        config.put("test.enabled", "true");
        config.put("test.url", "http://127.0.0.1:8765/analytics");
        DeviceIdProvider device = new DeviceIdProvider();
        device.context = RuntimeEnvironment.getApplication();
        ComscoreAnalytics comScore = new ComscoreAnalytics("education", "kl.education.appstart.page",
                RuntimeEnvironment.getApplication(), device, new Measurement(8), config);
        comScore.start();
        comScore.viewEvent("kl.education.dashboard.page", new HashMap<>());
        // onStop stops the tracker, so the view event on the next line must not reach the server.
        comScore.onStop();
        comScore.viewEvent("kl.education.settings.page", new HashMap<>());
        JSONArray got = kept("comscore/views");
        // This waits only for the first hit. The extra sleep and re-read below give a wrongly sent
        // second hit time to arrive, so that the count of one proves none followed.
        for (int i = 0; i < 50 && got.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            got = kept("comscore/views");
        }
        Thread.sleep(300);
        got = kept("comscore/views");
        assertEquals(1, got.length());
        assertEquals("kl.education.dashboard.page", got.getJSONObject(0).getString("name"));
        // app_name is "education", the name given both to the constructor and as comscore.site.
        assertEquals("education", got.getJSONObject(0).getString("app_name"));
    }
}
