package uk.co.quarator.solmevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.holder.AppConfig;
import app.playback5.AnalyticsReporter;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;
import tracking.EventListener;
import uk.co.quarator.authtoolkit.PreferencesName;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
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
        MAFApplicationEnvironment.getInstance().setInitialNavRecord(null);
        dropSingletons(AuthToolkit.class);
        new SharedPreferencesKeyValueStore(RuntimeEnvironment.getApplication(), PreferencesName.CONFIG_REPO_SHARED_PREFS_NAME)
                .write("REMOTE_CONFIG_VERSION", "25.0.0");
    }

    @After
    public void stopServer() throws Exception {
        StubServer.stop(server);
        dropSingletons(MAFApplicationEnvironment.class, AuthToolkit.class);
    }

    private static void dropSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    /** A tracker that writes down the calls it gets: "viewEvent counter page_type" and so on. */
    private static EventListener recording(List<String> calls) {
        return (EventListener) Proxy.newProxyInstance(EventListener.class.getClassLoader(),
                new Class<?>[]{EventListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "viewEvent":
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
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static List<String> after(List<String> calls, int n) throws InterruptedException {
        for (int i = 0; i < 50 && calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    @Test
    public void pagesAndATapReachTheTrackersUntilTheSwitchIsTurnedOff() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        Field clientField = SolmevanApplication.class.getDeclaredField("echoClient");
        clientField.setAccessible(true);
        AnalyticsReporter client = (AnalyticsReporter) clientField.get(SolmevanApplication.getInstance());
        List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        client.listeners.add(recording(calls));

        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.sign_in_button).performClick();
        List<String> got = List.of(
                "viewEvent kl.education.onboarding.year_selector.page yearselector.YearSelectorFragment",
                "viewEvent kl.education.onboarding.sign_in.page signin2.SignInFragment",
                "userActionEvent click sign_in_cta");
        assertEquals(got, after(calls, 3));

        // switched off: the opt-out actions still go out (they are announced before the switch),
        // the trackers are told, and the page shown after it reaches none
        StatsSwitchEvent.event("settings", false).announce();
        top.getOnBackPressedDispatcher().onBackPressed();
        Thread.sleep(1000);
        List<String> all = after(calls, 6);
        assertEquals(got, all.subList(0, 3));
        List<String> afterSwitch = new ArrayList<>(all.subList(3, all.size()));
        java.util.Collections.sort(afterSwitch);
        assertEquals(List.of("onStop", "userActionEvent click share_stats", "userActionEvent stats-traffic opt-out"), afterSwitch);
    }
}
