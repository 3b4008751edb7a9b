package app.developersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import app.holder.AppConfig;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.authtoolkit.PreferencesName;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StubServer;

/**
 * The developer settings' switches as the Application reads them when the app starts: with the
 * test statistics switch on (as the page stores it), the started app's stats go out as test
 * statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsStartTest {

    private Process server;

    @Before
    public void freshProcess() throws Exception {
        MAFApplicationEnvironment.getInstance().setInitialNavRecord(null);
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
        new SharedPreferencesKeyValueStore(RuntimeEnvironment.getApplication(), PreferencesName.CONFIG_REPO_SHARED_PREFS_NAME)
                .write("REMOTE_CONFIG_VERSION", "25.0.0");
    }

    @After
    public void stopServerAndDropSingletons() throws Exception {
        StubServer.stop(server);
        clearStatic(MAFApplicationEnvironment.class, "instance");
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void theTestStatisticsSwitchMakesTheStartedAppSendTestStatistics() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("solmevanDeveloperSettings", Context.MODE_PRIVATE)
                .edit().putBoolean("ATI_ENV_TEST_KEY", true).commit();
        server = StubServer.start();
        AppStart.run(4000);

        Set<String> environments = new TreeSet<>();
        try (InputStream in = new URL("http://127.0.0.1:8765/stats/echo/beacons").openStream()) {
            JSONArray beacons = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(beacons.length() > 0);
            for (int i = 0; i < beacons.length(); i++) {
                environments.add(beacons.getJSONObject(i).getString("environment"));
            }
        }
        assertEquals(Set.of("test"), environments);
    }
}
