/*
 * Tests AV heartbeats from the playback events to the stub server's statistics endpoint.
 * heartbeats() wires a HeartbeatStateMachine to a proxy player, a bus, a sender that reports
 * straight away, and a scheduler on the main looper. Time passes only when advance idles that
 * looper. The proxy records the listeners the machine adds, so the tests can fire pause, play, end
 * and stop. Progress events set the reported position, and received() fetches what the server
 * recorded, one beat a line.
 */
package uk.co.quarator.smpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;

import app.media.MediaSelector;
import app.media.MediaSelectorHolder;
import app.media.MediaType;
import app.playback4.AvStatsContext;
import app.playback4.MediaResolutionCallback;
import app.player.model.ZeroTimeStamp;
import app.web.AppStatsLabels;
import error.PlaybackFailedError;
import eventbus.EventBus;
import executors.DefaultPeriodicExecutor;
import playbackevents.PlaybackCommencedEvent;
import uk.co.quarator.solmevan.StubServer;

/**
 * The AV heartbeats: the first beat 10 s after playback commences is the initial one, later ones
 * recur every 10 s but not while paused, the end is reported once, an error ends the beat; each
 * reaches the statistics endpoint of stubs/server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatStateMachineTest {

    /**
     * The port comes from the stubs.port system property and falls back to 8765; the same URL
     * receives reports and lists them.
     */
    private static final String STATS = "http://127.0.0.1:" + System.getProperty("stubs.port", "8765") + "/media/stats";

    private final EventBus bus = new EventBus();
    /** The listeners the heartbeats register on the player, by the adding method's name. */
    private final Map<String, Object> listeners = new HashMap<>();
    /**
     * Started in each test and stopped after it.
     */
    private Process server;

    @After
    public void stopServer() throws Exception {
        StubServer.stop(server);
    }

    private HeartbeatStateMachine heartbeats() {
        // Every call on the proxy stores its first argument under the method's name, so each
        // add...Listener call leaves that listener in the map for the test to fire.
        SmpPlayer player = (SmpPlayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SmpPlayer.class},
                (proxy, method, args) -> listeners.put(method.getName(), args[0]));
        HeartbeatBuilder builder = new HeartbeatBuilder(bus);
        // Delayed runs are posted to the main looper, whose time moves only in advance.
        HeartbeatScheduler scheduler = new HeartbeatScheduler(new DefaultPeriodicExecutor(new Handler(Looper.getMainLooper())));
        HeartbeatStateMachine heartbeats = new HeartbeatStateMachine(player, bus,
                new HeartBeatSender(builder, new CommonAvReporter(STATS, "solmevan", "1.0", new StatsUrlSender(Runnable::run))), scheduler);
        // The scheduler needs the machine and the machine the scheduler, so this link is set after
        // both are built and before any playback event.
        scheduler.stateMachine = heartbeats;
        // load does nothing, so no media is resolved; only the id "p0tone01" is used, and it ends
        // each expected beat.
        MediaSelector media = new MediaSelector("p0tone01") {
            @Override
            public void load(MediaResolutionCallback callback) {
            }
        };
        // The context is posted before playback commences, so every beat built later carries this
        // media's id.
        bus.post(new AvStatsContext(media, null, MediaType.AUDIO, MediaSelectorHolder.secondaryEnvironment,
                new AppStatsLabels(Collections.emptyMap()), ZeroTimeStamp.ZERO));
        return heartbeats;
    }

    /** The main looper's clock, which Robolectric moves on only here. */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void progress(long ms) {
        // A window whose middle timestamp is ms; the expected beats report this value as their
        // position.
        bus.post(new app.cytavo.ProgressEvent(new app.player.model.ScrubbableWindow(
                new app.player.model.PlayheadTimeStamp(0), new ZeroTimeStamp(ms), new app.player.model.PlayheadTimeStamp(20000), true)));
    }

    /** The statistics the server received, one a line, without the base and the client's part. */
    private static String received() throws Exception {
        // The endpoint answers a GET with a JSON array of the report strings it received.
        try (InputStream in = new URL(STATS).openStream()) {
            JSONArray stats = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < stats.length(); i++) {
                // The removed prefix includes "solmevan/1.0", the client name and version given to
                // CommonAvReporter, so each line keeps only kind, position and media id.
                text.append(stats.getString(i).replace("hb/av/0/-/-/-/solmevan/1.0/-/0/", "")).append('\n');
            }
            return text.toString();
        }
    }

    @Test
    public void beatsEveryTenSecondsOfPlayNotWhilePausedAndTheEndOnce() throws Exception {
        server = StubServer.start();
        HeartbeatStateMachine heartbeats = heartbeats();
        bus.post(new PlaybackCommencedEvent("playing"));
        // 9999 ms after commencing, no beat has been sent yet.
        advance(9999);
        assertEquals("", received());
        progress(10000);
        advance(1);
        progress(20000);
        // Trace: after 10000 ms in all, the initial beat reports position 10000; 10000 ms later a
        // recurring beat reports 20000.
        advance(10000);
        ((PausedListener) listeners.get("addPausedListener")).onPaused();
        // While paused, 30000 ms pass with no beat.
        advance(30000);
        ((PlayingListener) listeners.get("addPlayingListener")).onPlaying();
        progress(30000);
        advance(10000);
        ((EndedListener) listeners.get("addEndedListener")).onEnded();
        ((StoppedListener) listeners.get("addStoppingListener")).onStopped();
        // After play resumes, another recurring beat reports 30000. End and stop then give one
        // ended beat, and nothing follows in the last 30000 ms.
        advance(30000);
        assertEquals("initial/10000/p0tone01\nrecurring/20000/p0tone01\nrecurring/30000/p0tone01\nended/30000/p0tone01\n", received());
    }

    @Test
    public void anErrorEndsTheBeatWithoutAnEndedHeartbeat() throws Exception {
        server = StubServer.start();
        heartbeats();
        bus.post(new PlaybackCommencedEvent("playing"));
        advance(10000);
        bus.post(new ErrorEvent(PlaybackFailedError.INSTANCE));
        ((StoppedListener) listeners.get("addStoppingListener")).onStopped();
        advance(30000);
        // No progress was posted, so the initial beat reports position 0. The error stops the
        // beats, and the stop afterwards sends no ended beat.
        assertEquals("initial/0/p0tone01\n", received());
    }
}
