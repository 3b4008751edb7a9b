package uk.co.quarator.maf.components.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.model.ZeroTimeStamp;
import error.ContentNotFoundError;
import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;
import uk.co.quarator.smpan.ErrorState;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.PlayerController;
import uk.co.quarator.smpan.SubtitlesStatusListener;
import uk.co.quarator.smpan.audio.notification.androidNotificationSystem.AudioNotificationService;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.StubServer;

/**
 * A media card of a deck, bound as the app registers its media binder: its media id is looked up
 * on the media selector of stubs/server.py (the app's media selector request; offline, once the
 * network is back) and played through the player core, its position moving
 * on the looper's clock, its play intent, play success, heartbeats and pause, seek, end, stop, error and periodic position statistics reaching the statistics service; pause, seek and stop; an id the selector does not know shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCardPlayTest {

    private Process server;
    private SmpPlayer player;
    private PlayerController controller;

    /** The app starts as Android starts it; it registers its media binder once it has its config. */
    @Before
    public void startApp() throws Exception {
        server = StubServer.start();
        Robolectric.buildActivity(BootstrapActivity.class).setup();
    }

    /** The player is the process's one: it is stopped and dropped, so the next test's app builds its own. */
    @After
    public void stopServer() throws Exception {
        if (player != null) {
            player.stop();
        }
        dropPlayer();
        StubServer.stop(server);
    }

    /** An earlier test's player is bound to that test's app (its receivers are gone with it). */
    @BeforeClass
    public static void dropPlayer() throws Exception {
        FreshProcess.dropPlayer();
    }

    private void bindCard(String viewType, String mediaId) throws Exception {
        BBCMediaComponentView view = new BBCMediaComponentView(RuntimeEnvironment.getApplication(), null);
        List<String> vpids = Collections.singletonList(mediaId);
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                MAFApplicationEnvironment.getInstance().bindComponentView(view,
                        new MediaComponentViewModel(viewType, null, null, null, null, vpids, "Poem", null, Collections.emptyList()));
                break;
            } catch (NullPointerException notYetRegistered) {
                if (i == 100) {
                    throw notYetRegistered;
                }
                Thread.sleep(100);
            }
        }
        Field smp = SolmevanApplication.class.getDeclaredField("smp");
        smp.setAccessible(true);
        player = (SmpPlayer) smp.get(null);
        controller = FreshProcess.controller(player);
        // A tap on the card's placeholder (its request does not autoplay) loads it and plays it.
        ((View) view.findViewById(uk.co.quarator.solmevan.R.id.smp_placeholder_play_button).getParent()).performClick();
    }

    /** Runs the main looper (its clock moving) until the player is in the state, for at most 10 s. */
    private void runUntil(String state) throws Exception {
        for (int i = 0; i < 100 && !state().equals(state); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(state, state());
    }

    private String state() {
        return controller.fsm.currentState.getClass().getSimpleName();
    }

    /** The statistics the stub server kept, once one contains the text (for at most 5 s; the main looper runs what is due). */
    private static String stats(String text) throws Exception {
        String stats = "";
        for (int i = 0; i < 50 && !stats.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            stats = new String(new URL("http://127.0.0.1:8765/media/stats").openStream().readAllBytes(), "UTF-8");
        }
        return stats;
    }

    /** The statistics the stub server kept, once the text occurs in them the given times (for at most 5 s). */
    private static String stats(String text, int times) throws Exception {
        String stats = stats(text);
        for (int i = 0; i < 50 && occurrences(stats, text) < times; i++) {
            Thread.sleep(100);
            stats = stats(text);
        }
        return stats;
    }

    private static int occurrences(String stats, String text) {
        return stats.split(Pattern.quote(text), -1).length - 1;
    }

    private long position() {
        return controller.getMediaProgress().getPosition().milliseconds;
    }

    @Test
    public void anAudioCardPlaysItsMediaPausesSeeksAndStops() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        FreshProcess.runFor(Duration.ofSeconds(3));
        assertTrue(String.valueOf(position()), position() >= 2000 && position() <= 3000);

        controller.pause();
        assertEquals("StatePaused", state());
        long paused = position();
        FreshProcess.runFor(Duration.ofSeconds(2));
        assertEquals(paused, position());

        controller.seekTo(new ZeroTimeStamp(15000));
        controller.play();
        FreshProcess.runFor(Duration.ofSeconds(2));
        assertTrue(String.valueOf(position()), position() >= 16000 && position() <= 17000);

        // The 20 s tone ends; the play intent (the card autoplays), the play success (playback
        // commenced) and the heartbeats (the initial one after 10 s of playback, then the ended one)
        // reach the statistics service.
        FreshProcess.runFor(Duration.ofSeconds(4));
        assertEquals("StoppingState", state());
        String stats = stats("/ended/");
        assertTrue(stats, stats.contains("/initial/") && stats.contains("/ended/") && stats.contains("/p0tone01"));
        assertTrue(stats, stats.contains("\"p/av/0/-/-/-/") && stats.contains("/audio/ondemand/-/p0tone01/AudioOnDemandPlayRequestBuilder/3.0.0/"));
        // The autoplaying load is the one play intent: the play after the seek posts none.
        assertEquals(stats, 1, occurrences(stats, "\"p/av/"));
        assertTrue(stats, stats.contains("\"ps/av/0/-/AudioOnDemandPlayRequestBuilder/3.0.0/") && stats.contains("/20000/audio/ondemand/-/p0tone01/"));

        controller.stop();
        assertEquals("StateUnprepared", state());
    }

    /**
     * The framework's own adapter, which registerSMP registers for the player it is given, plays a
     * card's programme (its play request is always video, full screen).
     */
    @Test
    public void registerSMPsAdapterPlaysACardsProgramme() throws Exception {
        bindCard("bbc-video", "p0tone02");
        player.stop();
        MAFApplicationEnvironment.getInstance().registerSMP(player);
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        assertEquals("p0tone01", FreshProcess.loadedId(player));
        assertTrue(stats("/video/ondemand/-/p0tone01\"").contains("\"p/av/0/"));
    }

    /**
     * The stats client's beacons (the stub server kept them), once the card's AV event occurs in
     * them the given times (for at most 5 s; the main looper runs what is due).
     */
    private static String avEvents(String event, int times) throws Exception {
        String beacons = "";
        for (int i = 0; i < 50 && occurrences(beacons, "\"counter_name\": \"" + event + "\"") < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            beacons = new String(new URL("http://127.0.0.1:8765/stats/echo/beacons").openStream().readAllBytes(), "UTF-8");
        }
        return beacons;
    }

    /**
     * A seek and the media's end reach the stats client as the play request's AV statistics
     * (stats.StatsReporter): the seek at the position it left, the end at the media's length.
     */
    @Test
    public void aSeekAndTheEndReachTheStatsClient() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        long from = position();
        controller.seekTo(new ZeroTimeStamp(15000));
        FreshProcess.runFor(Duration.ofSeconds(6));
        assertEquals("StoppingState", state());
        String beacons = avEvents("progress", 1);
        assertTrue(beacons, beacons.matches("(?s).*\"av_position\": \"" + from + "\"[^}]*\"counter_name\": \"position\".*"));
        assertTrue(beacons, beacons.matches("(?s).*\"av_position\": \"20000\"[^}]*\"counter_name\": \"progress\".*"));
        assertTrue(beacons, beacons.contains("\"media_id\": \"p0tone01\"") && beacons.contains("\"player_name\": \"SMP-AN\""));
    }

    /**
     * A pause reaches the stats client as a play state at the last position the player told
     * (media3.PauseStatsListener, kept current by MediaProgressListener).
     */
    @Test
    public void aPauseReachesTheStatsClientAtTheLastPosition() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        FreshProcess.runFor(Duration.ofSeconds(3));
        controller.pause();
        long paused = position();
        String beacons = avEvents("play_state", 1);
        java.util.regex.Matcher m = Pattern.compile("\"av_position\": \"(\\d+)\"[^}]*\"counter_name\": \"play_state\"").matcher(beacons);
        assertTrue(beacons, m.find());
        long reported = Long.parseLong(m.group(1));
        assertTrue(reported + " of " + paused, reported > 1000 && reported <= paused);
    }

    /** A load of other media over the one playing, and a stop, reach the stats client as an end at the last position. */
    @Test
    public void aLoadOverThePlayingMediaAndAStopReportTheLastPosition() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        FreshProcess.runFor(Duration.ofSeconds(2));
        long first = position();
        bindCard("bbc-video", "p0tone02");
        String beacons = avEvents("progress", 1);
        assertTrue(beacons, beacons.matches("(?s).*\"av_position\": \"" + first + "\"[^}]*\"counter_name\": \"progress\".*"));

        runUntil("SeekingState");
        FreshProcess.runFor(Duration.ofSeconds(3));
        long second = position();
        controller.stop();
        beacons = avEvents("progress", 2);
        assertTrue(beacons, beacons.matches("(?s).*\"av_position\": \"" + second + "\"[^}]*\"counter_name\": \"progress\".*"));
    }

    /** The video's media has captions (stubs/data/media/items.json), so its subtitles can be turned on and off. */
    @Test
    public void aVideoCardWithCaptionsHasSubtitlesToTurnOnAndOff() throws Exception {
        bindCard("bbc-video", "p0tone02");
        runUntil("SeekingState");
        List<String> heard = new ArrayList<>();
        player.addSubtitlesStatusListener(new SubtitlesStatusListener() {
            @Override
            public void onSubtitlesAvailable() {
                heard.add("available");
            }

            @Override
            public void onSubtitlesUnavailable() {
                heard.add("unavailable");
            }

            @Override
            public void onSubtitlesOn() {
                heard.add("on");
            }

            @Override
            public void onSubtitlesOff() {
                heard.add("off");
            }
        });
        player.subtitlesOn();
        player.subtitlesOff();
        assertEquals(Arrays.asList("off", "available", "on", "off"), heard);
    }

    /** The notification the player last handed to its notification service. */
    private Intent lastNotificationStart() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (AudioNotificationService.class.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        return last;
    }

    /** Playing audio shows its notification with a pause action; pausing from it offers play; dismissing it stops. */
    @Test
    public void anAudioCardsNotificationPausesAndDismissingItStops() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        Intent shown = lastNotificationStart();
        Notification playing = shown.getParcelableExtra("notification_key");
        assertTrue(shown.getBooleanExtra("notification_cancelable", false));
        assertEquals("PAUSE", playing.actions[0].title.toString());
        // the card's title, which has no subtitle beside it
        assertEquals("Poem", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        AudioNotificationService service = Robolectric.buildService(AudioNotificationService.class, shown).create().startCommand(0, 1).get();
        assertEquals(playing, shadowOf(service).getLastForegroundNotification());

        playing.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("StatePaused", state());
        shown = lastNotificationStart();
        Notification paused = shown.getParcelableExtra("notification_key");
        assertFalse(shown.getBooleanExtra("notification_cancelable", true));
        assertEquals("PLAY", paused.actions[0].title.toString());

        paused.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("StateUnprepared", state());
        assertEquals(AudioNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRingingCallPausesThePlayer() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("StatePaused", state());
    }

    /** Playing takes the audio focus; a passing loss pauses until the focus comes back, a lasting one gives it up. */
    @Test
    public void theAudioFocusPausesAndResumesThePlayer() throws Exception {
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        android.media.AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class);
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("StatePaused", state());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("SeekingState", state());

        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("StatePaused", state());
        assertEquals(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aMediaIdTheSelectorDoesNotKnowShowsTheError() throws Exception {
        // even after other media ended
        bindCard("bbc-audio", "p0tone01");
        runUntil("SeekingState");
        controller.seekTo(new ZeroTimeStamp(19000));
        FreshProcess.runFor(Duration.ofSeconds(3));
        assertEquals("StoppingState", state());
        bindCard("bbc-video", "p0missing");
        runUntil("ErrorState");
        assertEquals(ContentNotFoundError.INSTANCE, ((ErrorState) controller.fsm.currentState).getSmpError());
        // the error's heartbeat reaches the statistics service
        assertTrue(stats("/errored/").matches("(?s).*/errored/[^\"]*/p0missing/ContentNotFoundError\".*"));
    }

    /** Offline, the card's media selector request waits; once the network is back it is made again and the media plays. */
    @Test
    public void aCardPlayedOfflinePlaysOnceTheNetworkIsBack() throws Exception {
        Field smp = SolmevanApplication.class.getDeclaredField("smp");
        smp.setAccessible(true);
        for (int i = 0; i < 100 && smp.get(null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        AppStart.network(false);
        try {
            bindCard("bbc-audio", "p0tone01");
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("StateUnprepared", state());
        } finally {
            AppStart.network(true);
        }
        runUntil("SeekingState");
    }
}
