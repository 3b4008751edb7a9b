/*
 * Checks which content endpoint a ServiceRegistry returns. It builds the registry with two
 * endpoint factories that differ only in base URL, then varies the debug-panel flag passed to the
 * constructor and the EINSTEIN_ENV_TEST_KEY boolean in the helper's secondary preferences. The
 * test endpoint comes back only when both are on, the same instance is returned on a second call,
 * and switching the key off afterwards brings back the live endpoint.
 */
package servicecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.support.v4.media.b_2;
import api.AuthFlow;
import api.AuthFlowHolder;
import app.config3.LegacyHelper;
import app.core3.PushActionHandler;
import cache.CacheFactory;

/** The content endpoint the provider hands out: live unless the debug panel and the test switch are both on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRegistryTest {

    @Test
    public void contentServiceIsTheTestOneOnlyWithTheDebugPanelAndTheSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        LegacyHelper prefs = new LegacyHelper(context);
        // commit() writes synchronously, so the switch already reads as true when the registry
        // without the debug panel is asked. That registry must still give the live endpoint.
        prefs.getSecondary().edit().putBoolean("EINSTEIN_ENV_TEST_KEY", true).commit();

        assertEquals("http://127.0.0.1:1/live", base(registry(context, prefs, false).getEinsteinService()));
        ServiceRegistry debug = registry(context, prefs, true);
        AuthFlow test = debug.getEinsteinService();
        assertEquals("http://127.0.0.1:1/test", base(test));
        assertSame(test, debug.getEinsteinService());

        // The same debug registry must now give the live endpoint, so it does not keep the test
        // endpoint it handed out before.
        prefs.getSecondary().edit().putBoolean("EINSTEIN_ENV_TEST_KEY", false).commit();
        assertEquals("http://127.0.0.1:1/live", base(debug.getEinsteinService()));
    }

    private static ServiceRegistry registry(Context context, LegacyHelper prefs, boolean debugPanel) {
        ServiceRegistry registry = new ServiceRegistry(prefs, debugPanel);
        // Both factory fields are set after construction, and base() reads back which of the two
        // URLs the returned service carries.
        registry.einsteinFactory = endpoint(context, "http://127.0.0.1:1/test");
        registry.einsteinDefaultFactory = endpoint(context, "http://127.0.0.1:1/live");
        return registry;
    }

    // as the Application builds the content endpoints
    private static PushActionHandler endpoint(Context context, String url) {
        b_2 client = new b_2("key", "1.0.0", "2.0", "Solmevan/2.0", "en-GB", null, CacheFactory.create(context, "solmevan-cache"), context);
        return new PushActionHandler(9, url, client);
    }

    /**
     * flowName holds the URL given to PushActionHandler in endpoint(), as the assertions on base()
     * require.
     */
    private static String base(AuthFlow service) {
        return ((AuthFlowHolder) service).flowName;
    }
}
