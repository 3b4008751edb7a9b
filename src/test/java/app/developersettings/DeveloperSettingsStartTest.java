/*
 * Checks that the app start honours the stored test-statistics switch. The test writes the switch
 * into the developer-settings preferences, starts the stub server and runs the app start. It then
 * reads back every beacon the server echoes and requires each one to carry the test environment.
 */
package app.developersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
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

import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StubServer;

/**
 * The developer settings' switches as the Application reads them when the app starts: with the
 * test statistics switch on (as the page stores it), the started app's stats go out as test
 * statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsStartTest {

    /**
     * Holds the stub server process this test starts, so the teardown can end it.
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

    @Test
    public void theTestStatisticsSwitchMakesTheStartedAppSendTestStatistics() throws Exception {
        // commit writes synchronously, so the switch is already stored when the app start reads
        // its preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("solmevanDeveloperSettings", Context.MODE_PRIVATE)
                .edit().putBoolean("ATI_ENV_TEST_KEY", true).commit();
        server = StubServer.start();
        AppStart.run(4000);

        // A TreeSet keeps only the distinct environment values, so the final equality fails if any
        // beacon, however many there are, carries another environment.
        Set<String> environments = new TreeSet<>();
        try (InputStream in = new URL("http://127.0.0.1:8765/stats/echo/beacons").openStream()) {
            JSONArray beacons = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Fails early with a plain message when no beacon was sent, rather than only at the
            // set comparison.
            assertTrue(beacons.length() > 0);
            for (int i = 0; i < beacons.length(); i++) {
                environments.add(beacons.getJSONObject(i).getString("environment"));
            }
        }
        // Exactly one distinct value is allowed: for example, beacons tagged test, test and live
        // give the set {live, test}, which fails.
        assertEquals(Set.of("test"), environments);
    }
}
