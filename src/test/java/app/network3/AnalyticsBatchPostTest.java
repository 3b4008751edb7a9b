/*
 * Posts an analytics batch through the content loader's HTTP task to the stub server and checks
 * what arrives. A batch helper fills a details object. The post helper wires a callback that
 * records the outcome in fields, points the loader's static base URL at the target, runs the task,
 * and polls while draining the main looper. A post to the collecting path must succeed and read
 * back as JSON, while a post to an unknown path must report its status and hand back the same
 * batch.
 */
package app.network3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics4.AnalyticsEvent;
import app.analytics4.AppOrVersionInfo;
import app.analytics4.ContentDetails;
import app.analytics4.PlayerOrAppsFlyerInfo;
import app.analytics4.StreamEventDetails;
import callback.ContentCallback;
import uk.co.quarator.solmevan.StubServer;

/** The batch tracker's poster: a batch reaches stubs/server.py as JSON; a refused one comes back. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBatchPostTest {

    private static final String BASE = "http://127.0.0.1:8765/analytics/bag/";

    private Process server;
    /**
     * Set by the callback: "ok" on success, otherwise the failure text. It stays null until an
     * answer arrives, which is what the polling waits on.
     */
    private String result;
    private StreamEventDetails failed;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() throws Exception {
        StubServer.stop(server);
    }

    private StreamEventDetails batch(String title) {
        ContentDetails content = new ContentDetails("p0001", "en-GB", null, "article", title, null, null);
        AnalyticsEvent event = new AnalyticsEvent("e1", "2026-12-16T10:00:00+00:00", "load", "ps_news", "news", content);
        StreamEventDetails post = new StreamEventDetails();
        // As the assertions below show, title is expected to be sent as device_id and duration as
        // identity_token.
        post.id = "b1";
        post.title = "session-1";
        post.app = new AppOrVersionInfo("app-id", "user-1", 0);
        post.appsFlyer = new PlayerOrAppsFlyerInfo("Home", 0);
        post.events = new AnalyticsEvent[] {event};
        post.duration = "identity-1";
        return post;
    }

    private void post(String url, StreamEventDetails details) throws Exception {
        ContentLoader poster = new ContentLoader();
        poster.listener = new ContentCallback() {
            @Override public void onSuccess(String content) { result = "ok"; }
            @Override public void onFailure(String event) { result = "failure " + event; }
            @Override public void onFailureWithMessage(String event, StreamEventDetails d) { result = event; failed = d; }
        };
        poster.activityMessage = details;
        // baseUrl is static, so it stays set across posts in the same process; each post sets it
        // again before running.
        ContentLoader.baseUrl = url;
        new HttpRequestTask(poster, 1).execute(new StreamEventDetails[] {details});
        // Sleeping lets the background request progress, while idleFor runs main-looper callbacks
        // so the listener can fire. The loop ends once result is set, or after 100 rounds, about
        // five seconds of sleep, leaving result null.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void batchReachesTheServerAsJson() throws Exception {
        post(BASE + "activity", batch("Volcanoes"));
        assertEquals("ok", result);

        JSONArray kept;
        try (InputStream in = new URL(BASE + "activity").openStream()) {
            kept = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // One entry means the batch was stored once. This relies on the server started for this
        // test holding nothing from earlier posts.
        assertEquals(1, kept.length());
        JSONObject got = kept.getJSONObject(0);
        assertEquals("session-1", got.getString("device_id"));
        assertEquals("identity-1", got.getString("identity_token"));
        assertEquals("app-id", got.getJSONObject("app").getString("id"));
        JSONObject event = got.getJSONArray("events").getJSONObject(0);
        assertEquals("load", event.getString("event_type"));
        assertEquals("Volcanoes", event.getJSONObject("content").getString("title"));
        // A null content field is sent as an explicit JSON null rather than left out, so get
        // returns JSONObject.NULL.
        assertSame(JSONObject.NULL, event.getJSONObject("content").get("media_type"));
    }

    @Test
    public void refusedBatchComesBackWithItsStatus() throws Exception {
        StreamEventDetails details = batch("Rivers");
        post(BASE + "nowhere", details);
        // The failure-with-details callback receives the HTTP status as its text, so the unknown
        // path yields "404".
        assertEquals("404", result);
        // assertSame checks that the very batch object is handed back, not an equal one.
        assertSame(details, failed);

        // Reading the collecting path shows the refused batch was not stored there.
        try (InputStream in = new URL(BASE + "activity").openStream()) {
            assertEquals(0, new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).length());
        }
    }
}
