/*
 * Exercises configureOBTADEX by starting the framework against a recording event bus and the real
 * token store file. start clears the singletons and installs a bus subclass that logs each
 * registered and announced event type before delegating. It then configures a fresh environment.
 * The sign-in test writes tokens with a separately built store, restarts to see them, signs out
 * and polls for the bus event.
 */
package uk.co.quarator.maf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.auth.AuthSessionManager;
import app.auth.session.AuthTokenRepository;
import app.auth2.AuthDependencies;
import app.auth2.TokenRefreshTimestamp;
import app.autosignin.AutoSignInSyncer;
import app.comscore.ComscoreHashedUserId;
import app.crypto.AesCrypter;
import app.holder.AppConfig;
import auth.AuthConfig;
import auth.token.AccessToken;
import auth.token.IdToken;
import auth.token.RefreshToken;
import auth.toolkit.AuthToolkit;
import auth.toolkit.ErrorReporter;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.iDAuth.v5.simplestore.FileObjectStore;
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore;
import uk.co.quarator.iDAuth.v5.usercore.UserCore;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * configureOBTADEX as the app's start-up calls it. Each start() is a fresh process start: the
 * framework, toolkit and token store singletons are dropped, the files stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthToolkitWrapperTest {

    /**
     * Passed to configureOBTADEX and also set as AppConfig.appKey when the test writes tokens
     * itself, so both sides derive the same file key.
     */
    private static final String APP_KEY = "test-obtadex-app-key";
    // Unreachable on purpose: the toolkit's config fetches must fail softly.
    private static final AuthConfig AUTH_CONFIG = new AuthConfig("solmevan://signin/callback", "solmevan-test",
            "solmevan_app", "https://idcta.invalid/config", "education", false);

    private Application app;
    /**
     * Event types passed to register, in order, across every start in the test.
     */
    private final List<String> registered = new ArrayList<>();
    /**
     * Event types announced on the bus; the sign-out test polls this list.
     */
    private final List<String> announced = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A device always has an id; the token store's key is derived from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Deleting the file means no tokens survive from an earlier test, so the first start finds
        // no user.
        new File(app.getFilesDir(), "authstore").delete();
    }

    @After
    public void tearDown() throws Exception {
        clearSingletons();
        MAFEventBus.instance = null;
    }

    /**
     * Runs before each start and after each test, so no environment, toolkit, loading state or
     * file store survives into the next start.
     */
    private static void clearSingletons() throws Exception {
        clearStatic(MAFApplicationEnvironment.class, "instance");
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
    }

    private MAFApplicationEnvironment start() throws Exception {
        clearSingletons();
        // Installed before getInstance and configureOBTADEX, so the registrations made while
        // configuring go through the recording subclass.
        MAFEventBus.instance = new MAFEventBus() {
            @Override
            public void register(String eventType, Consumer eventConsumer) {
                registered.add(eventType);
                super.register(eventType, eventConsumer);
            }

            @Override
            public void announce(Event event) {
                announced.add(event.type);
                super.announce(event);
            }
        };
        MAFApplicationEnvironment env = MAFApplicationEnvironment.getInstance();
        env.configureOBTADEX(app, APP_KEY, AUTH_CONFIG);
        return env;
    }

    /**
     * The instance fields are private; setAccessible lets the test set them to null.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void configureOBTADEXRegistersTheSignInRegisterAndSignOutConsumers() throws Exception {
        start();
        // The event type names are checked exactly as spelled, including the hyphens and the one
        // underscore. containsAll ignores order and any extra registrations.
        assertTrue(registered.containsAll(Arrays.asList("obtadex-sign-in", "obtadex-register", "obtadex_sign_out")));
    }

    @Test
    public void signedInOnlyWhileTokensAreStoredAndSignOutTellsTheBus() throws Throwable {
        assertFalse(((AuthSessionManager) start().getAuthManager()).isSignedIn());

        // Tokens as a finished sign-in stores them, written by the store of an earlier run.
        AppConfig.appKey = APP_KEY;
        // Built like the toolkit's store, with the same three cipher layers and the same file, so
        // the next start can decrypt what this store writes.
        TokenStore store = new TokenStore(new FileObjectStore(new File(app.getFilesDir(), "authstore")),
                new AesCrypter(new AesCrypter(new AesCrypter(app))), new ErrorReporter(), new LoadingState(),
                new AutoSignInSyncer(app, new SharedPreferencesKeyValueStore(app, "auto_sign_in")));
        // Sets the expiry two hours ahead (7,200,000 ms), so the tokens have not expired when the
        // next start looks at them.
        long expiry = System.currentTimeMillis() + 7_200_000L;
        UserCore user = new UserCore("Name", "18to24", "", "pseudonym", true, false, true, false, false, false, expiry, "", 0);
        // getOrThrow turns a failed write into a test failure instead of a result that goes
        // unchecked.
        new AuthTokenRepository(store).create(new AuthDependencies(new AccessToken("access", null, expiry),
                new IdToken("id", expiry), new RefreshToken("refresh"), new TokenRefreshTimestamp(1L), user,
                new ComscoreHashedUserId(null))).getOrThrow();

        AuthSessionManager session = (AuthSessionManager) start().getAuthManager();
        assertTrue(session.isSignedIn());

        session.getSignOutCoordinator().performSignOut(1, true);
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so that the
        // signed-out announcement can be delivered.
        for (int i = 0; i < 100 && !announced.contains("obtadex-signed-out-event"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(session.isSignedIn());
        assertTrue(announced.contains("obtadex-signed-out-event"));
        // One more restart shows that sign-out removed the tokens from the file, not only from
        // memory.
        assertFalse(((AuthSessionManager) start().getAuthManager()).isSignedIn());
    }
}
