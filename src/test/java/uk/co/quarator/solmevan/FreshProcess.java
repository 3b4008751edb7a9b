package uk.co.quarator.solmevan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.RuntimeEnvironment;

import app.holder.AppConfig;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.authtoolkit.PreferencesName;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.smpan.PlayerController;
import uk.co.quarator.smpan.SmpPlayer;

/**
 * A test's app process as a new process has it: no initial page, toolkit, loading state, file store
 * or event bus left from an earlier test, the served config's version already known, and the
 * replacement servers of stubs/ running; and the main looper run until a screen is ready.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    /** Drops what an earlier test left and starts stubs/server.py; returns the server's process. */
    public static Process start() throws Exception {
        prepare();
        return StubServer.start();
    }

    /** Drops what an earlier test left, for a test that starts the server itself. */
    public static void prepare() throws Exception {
        MAFApplicationEnvironment.getInstance().setInitialNavRecord(null);
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
        new SharedPreferencesKeyValueStore(RuntimeEnvironment.getApplication(), PreferencesName.CONFIG_REPO_SHARED_PREFS_NAME)
                .write("REMOTE_CONFIG_VERSION", "25.0.0");
    }

    /** Stops the server and drops the process's singletons. */
    public static void end(Process server) throws Exception {
        StubServer.stop(server);
        clearStatic(MAFApplicationEnvironment.class, "instance");
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    /** Drops the process's player: an earlier test's is bound to that test's app, so this app builds its own. */
    public static void dropPlayer() throws Exception {
        clearStatic(SolmevanApplication.class, "smp");
    }

    /** Runs the main looper, as the app's threads post to it, until done holds (at most 3 s). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for the time given, 10 ms of its clock at a time: after each step the
     * app's player's own thread (ExoPlayer's playback, on that clock) has a moment to do its work
     * due, then the main looper does its own.
     */
    public static void runFor(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's player's core (the facade keeps it to itself). */
    public static PlayerController controller(SmpPlayer player) throws Exception {
        return (PlayerController) field(player, "playerController");
    }

    /** The media id (or URL) the app's player loaded last, null before its first load. */
    public static String loadedId(SmpPlayer player) throws Exception {
        return (String) field(field(player, "playbackSelectionDelegate"), "loadedId");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
