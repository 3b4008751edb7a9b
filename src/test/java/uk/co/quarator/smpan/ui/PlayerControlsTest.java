package uk.co.quarator.smpan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;
import uk.co.quarator.smpan.PlayerController;
import uk.co.quarator.smpan.ui.systemui.SystemUIControlPluginFactory;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.StubServer;

/**
 * A media card's playout window, bound in a page as the app binds it: its transport controls drive
 * the player and follow it, its subtitles button turns the media's subtitles on and off, and its
 * full-screen buttons take the window over the whole activity, where the system bars hide with the
 * controls, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    private Process server;
    private PlayerController controller;
    private BBCMediaComponentView card;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start();
        Robolectric.buildActivity(BootstrapActivity.class).setup();
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            controller.stop();
        }
        dropPlayer();
        StubServer.stop(server);
    }

    /** Each test's app builds its own player (an earlier one is bound to that test's app). */
    @BeforeClass
    public static void dropPlayer() throws Exception {
        FreshProcess.dropPlayer();
    }

    /**
     * A card of the media in a page, bound once the app has registered its media binder (the page
     * shows it before or, as a pager's next page, after, its media loaded); a tap on its placeholder plays it.
     */
    private void bindCard(String viewType, String mediaId, boolean shownAfterBinding) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        card = new BBCMediaComponentView(page, null);
        if (!shownAfterBinding) {
            ((ViewGroup) page.findViewById(android.R.id.content)).addView(card);
        }
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                MAFApplicationEnvironment.getInstance().bindComponentView(card, new MediaComponentViewModel(viewType,
                        null, null, null, null, Collections.singletonList(mediaId), "Poem", null, Collections.emptyList()));
                break;
            } catch (NullPointerException notYetRegistered) {
                if (i == 100) {
                    throw notYetRegistered;
                }
                Thread.sleep(100);
            }
        }
        // A tap on the card's placeholder (its request does not autoplay) loads it and plays it.
        ((View) control(R.id.smp_placeholder_play_button).getParent()).performClick();
        if (shownAfterBinding) {
            ((ViewGroup) page.findViewById(android.R.id.content)).addView(card);
        }
        Field smp = SolmevanApplication.class.getDeclaredField("smp");
        smp.setAccessible(true);
        controller = FreshProcess.controller((SmpPlayer) smp.get(null));
        for (int i = 0; i < 100 && !state().equals("SeekingState"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("SeekingState", state());
        // Shown before or after the load, the window's controls follow the playing player.
        assertEquals("Pause button", control(R.id.smp_play_pause_container).getContentDescription());
    }

    private String state() {
        return controller.fsm.currentState.getClass().getSimpleName();
    }

    private View control(int id) {
        return card.findViewById(id);
    }

    private boolean shown(int id) {
        return control(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theControlsPlayPauseAndSeekThePlayerAndFollowIt() throws Exception {
        bindCard("bbc-audio", "p0tone01", true);
        FreshProcess.runFor(Duration.ofSeconds(2));
        assertTrue(shown(R.id.smp_pause_button) && !shown(R.id.smp_play_button));
        assertEquals("Pause button", control(R.id.smp_play_pause_container).getContentDescription());
        assertEquals("00:02", ((TextView) control(R.id.smp_elapsed)).getText().toString());
        assertEquals("00:20", ((TextView) control(R.id.smp_duration)).getText().toString());

        control(R.id.smp_pause_button).performClick();
        assertEquals("StatePaused", state());
        assertTrue(shown(R.id.smp_play_button) && !shown(R.id.smp_pause_button));

        // The user drags the seek bar to 15.5 s (the player's positions are a few ms apart from its
        // clock's whole seconds) and lets it go.
        SeekBar seekBar = (SeekBar) control(R.id.smp_seek_bar);
        SeekBar.OnSeekBarChangeListener drag = (SeekBar.OnSeekBarChangeListener) seekBar;
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(15500);
        assertEquals("00:15", ((TextView) control(R.id.smp_seek_label)).getText().toString());
        drag.onStopTrackingTouch(seekBar);
        assertEquals(15500, controller.getMediaProgress().getPosition().milliseconds);
        // The player buffers at the new position before the user plays on.
        FreshProcess.runFor(Duration.ofMillis(500));

        control(R.id.smp_play_button).performClick();
        FreshProcess.runFor(Duration.ofSeconds(2));
        assertEquals("SeekingState", state());
        assertEquals("00:17", ((TextView) control(R.id.smp_elapsed)).getText().toString());
        assertEquals("Seek position: 17 seconds", seekBar.getContentDescription().toString());
    }

    /** The video's media has captions (stubs/data/media/items.json): its card offers subtitles. */
    @Test
    public void theSubtitlesButtonTurnsSubtitlesOnAndOff() throws Exception {
        bindCard("bbc-video", "p0tone02", false);
        assertTrue(shown(R.id.smp_subtitles_button) && shown(R.id.smp_turn_subtitles_on_button));

        control(R.id.smp_turn_subtitles_on_button).performClick();
        assertTrue(shown(R.id.smp_turn_subtitles_off_button) && shown(R.id.smp_subtitles_flag));
        assertTrue(!shown(R.id.smp_turn_subtitles_on_button));

        control(R.id.smp_turn_subtitles_off_button).performClick();
        assertTrue(shown(R.id.smp_turn_subtitles_on_button) && !shown(R.id.smp_subtitles_flag));

        FreshProcess.runFor(Duration.ofSeconds(5));
        assertTrue(!control(R.id.smp_subtitles_button).isShown());
        control(R.id.smp_video_frame).performClick();
        FreshProcess.runFor(Duration.ofSeconds(2));
        assertTrue(control(R.id.smp_subtitles_button).isShown());
    }

    @Test
    public void theFullScreenButtonTakesTheWindowOverTheActivityAndBack() throws Exception {
        bindCard("bbc-video", "p0tone02", false);
        ViewGroup container = card.findViewById(R.id.smp_embedded_playout_container);
        View window = container.getChildAt(0);
        View exit = window.findViewById(R.id.smp_exit_fullscreen_button);

        window.findViewById(R.id.smp_fullscreen_button).performClick();
        assertEquals(android.R.id.content, ((View) window.getParent()).getId());
        assertTrue(exit.isShown());
        assertEquals(0, container.getChildCount());

        // The chrome hides after a while, and in full screen the system bars with it; a tap on
        // the media brings both back.
        FreshProcess.runFor(Duration.ofSeconds(5));
        assertTrue(!exit.isShown());
        assertEquals(SystemUIControlPluginFactory.HIDE_SYSTEM_NAVIGATION, window.getSystemUiVisibility());
        window.findViewById(R.id.smp_video_frame).performClick();
        assertTrue(exit.isShown());
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, window.getSystemUiVisibility());

        exit.performClick();
        assertSame(container, window.getParent());
        assertTrue(window.findViewById(R.id.smp_fullscreen_button).isShown() && !exit.isShown());

        // The end of the 30 s video leaves full screen (the app's full-screen plugin).
        window.findViewById(R.id.smp_fullscreen_button).performClick();
        assertEquals(android.R.id.content, ((View) window.getParent()).getId());
        FreshProcess.runFor(Duration.ofSeconds(31));
        assertEquals("StoppingState", state());
        assertSame(container, window.getParent());
    }
}
