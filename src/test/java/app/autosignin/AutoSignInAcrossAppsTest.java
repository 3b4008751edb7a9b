/*
 * Starts the app against a local stub server and checks that it signs in with a refresh token
 * shared through another app's content provider. The test enables auto sign-in in a copy of the
 * stub data, gets a real refresh token from the stub's sign-in and token endpoints, registers a
 * provider holding it under the other app's authority and seeds the stored identity config. It
 * then starts the app and polls the main looper until the session reports a signed-in user.
 */
package app.autosignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import app.auth.AuthSessionManager;
import app.holder.AppConfig;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.authtoolkit.PreferencesName;
import uk.co.quarator.authtoolkit.autoSignIn.AuthToolkitLoginProvider;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StubServer;

/**
 * Auto sign-in across apps as the app does it at its start: with auto sign-in on for this app in the
 * toolkit's remote config, a signed-out start reads the providers of the config's other apps and
 * signs in with the newest refresh token one of them shares (a later start: the identity service's
 * config is the one an earlier start stored).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSignInAcrossAppsTest {

    /**
     * One string serves as the faked provider's authority and as the package-list entry, which
     * ties the two together.
     */
    private static final String OTHER_APP = "uk.co.quarator.otherapp";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process server;

    /**
     * Stops the stub server, sets the static instance field of both singletons to null through
     * reflection and clears the other static holders, so state built by AppStart does not carry
     * into later tests.
     */
    @After
    public void stop() throws Exception {
        StubServer.stop(server);
        for (Class<?> type : new Class<?>[]{MAFApplicationEnvironment.class, AuthToolkit.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    /** stubs/data with auto sign-in on for this app and the other app in the package list. */
    private File dataWithAutoSignIn() throws Exception {
        // Copies stubs/data into a temporary folder; Files.walk visits each directory before its
        // contents, so every target directory exists before files are copied into it.
        Path source = new File("stubs/data").toPath();
        Path data = folder.newFolder("data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Changes only the copy's toolkit config: this app's id goes into the enabled list and the
        // other app into the package list, while the checked-in stub data stays as it is.
        Path toolkit = data.resolve("authtoolkit-config.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(toolkit), StandardCharsets.UTF_8));
        config.put("is_auto_signin_enabled", new org.json.JSONArray().put("solmevan-android-stub"));
        config.put("auto_signin_package_list", new org.json.JSONArray().put(OTHER_APP));
        Files.write(toolkit, config.toString().getBytes(StandardCharsets.UTF_8));
        return data.toFile();
    }

    private static String post(String path, String contentType, String body) throws Exception {
        // Posts to the stub server on the fixed port 8765 and returns the response body;
        // getInputStream throws on an error status, which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Accept", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signedOutStartSignsInWithTheTokenAnotherAppShares() throws Exception {
        server = StubServer.start(dataWithAutoSignIn());
        // the other app's user signed in there, and it shares the refresh token through its provider
        String code = new JSONObject(post("/idv5/signin", "application/x-www-form-urlencoded",
                "username=alex@example.com&password=revise-2026")).getString("code");
        // The code from sign-in is exchanged for tokens with an empty code_verifier, and only
        // refresh_token is kept.
        String refresh = new JSONObject(post("/idv5/token", "application/json",
                new JSONObject().put("code", code).put("code_verifier", "").toString())).getString("refresh_token");
        Robolectric.setupContentProvider(AuthToolkitLoginProvider.class, OTHER_APP);
        ContentValues shared = new ContentValues();
        // The token is stored as a JSON string under refreshToken, with a stored timestamp and
        // autoSignInOption set to enable.
        shared.put("refreshToken", new JSONObject().put("token", refresh).put("tokenStoredTimestamp", 1L)
                .put("userPseudonym", "ps-alex").put("autoSignInOption", "enable").toString());
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://" + OTHER_APP + "/contentProvider"), shared);

        // Writes the stub's identity config into the toolkit's shared preferences under
        // IDCTA_CONFIG, as an earlier start would have stored it.
        try (InputStream in = new URL("http://127.0.0.1:8765/idcta/test/config").openStream()) {
            new SharedPreferencesKeyValueStore(RuntimeEnvironment.getApplication(), PreferencesName.IDCTA_CONFIG_REPO_SHARED_PREFS_NAME)
                    .write("IDCTA_CONFIG", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        AppStart.run(3000);

        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        // Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
        // so posted callbacks run, and stops as soon as the session is signed in.
        for (int i = 0; i < 200 && !session.isSignedIn(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(session.isSignedIn());
        // The display name comes from the stub server's record for the account that signed in.
        assertEquals("Alex", session.getCurrentUser().user.displayName);
    }
}
