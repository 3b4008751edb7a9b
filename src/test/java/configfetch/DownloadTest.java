/*
 * Runs the config download chain as the Application assembles it: a BitesizeFileClient over the
 * bundled raw config and the preferences, the config endpoint resolved through ServiceRegistry,
 * and Download reporting to a Result listener. setUp writes config.json into a temporary data
 * directory and starts stubs/server.py, taking the base address from the server's first output
 * line. fetch drives the asynchronous download by idling the main looper until the listener
 * answers. Every fetch shares one LegacyHelper and the version "1.0.0", so a config kept by one
 * fetch is visible to the next within the same test.
 */
package configfetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import api.AuthFlow;
import app.config3.LegacyHelper;
import app.core3.PushActionHandler;
import header.VersionHeaderUserAgent;
import servicecache.ServiceRegistry;
import uk.co.quarator.maf.services.datafetching.DataFetcher;
import uk.co.quarator.solmevan.R;

/** The config fetch chain as the Application builds it, against the stub server (stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {

    private Context context;
    private LegacyHelper prefs;
    private File dataDir;
    private Process server;
    private String serverAddress;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = new LegacyHelper(context);
        dataDir = Files.createTempDirectory("stub-data").toFile();
        Files.write(new File(dataDir, "config.json").toPath(),
                "{\"killswitch\":{\"enabled\":0},\"forceupgrade\":{\"enabled\":0},\"config\":{\"served\":true}}".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the stub pick a free port. stderr goes to the test's own output, while
        // stdout is read for the address.
        server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data-dir", dataDir.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        serverAddress = line.substring(line.indexOf("http://"));
    }

    @After
    public void tearDown() {
        server.destroy();
    }

    @Test
    public void fetchesTheServedConfigAndKeepsItForThisVersion() throws Exception {
        Result result = fetch(serverAddress + "/appconfig");
        byte[] served = Files.readAllBytes(new File(dataDir, "config.json").toPath());
        // The result is the whole config.json written in setUp, byte for byte.
        assertArrayEquals(served, result.data);
        // the stub now fails the config service: the kept copy is used
        Result later = fetch(serverAddress + "/no-such-service");
        // The second fetch uses a path that yields no config. The copy kept by the first fetch,
        // under the same version, comes back instead of the bundled file.
        assertArrayEquals(served, later.data);
    }

    @Test
    public void serviceAnsweringWithoutAConfigGivesTheBundledOne() throws Exception {
        Result result = fetch(serverAddress + "/no-such-service");
        // No fetch has kept anything yet, so the fallback is the bundled raw config.
        assertArrayEquals(readRaw(), result.data);
    }

    @Test
    public void unreachableServiceFailsEvenWithABundledConfig() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Result result = fetch("http://127.0.0.1:" + closedPort + "/appconfig");
        assertTrue(result.failed);
        // A failed fetch stores nothing under the config key.
        assertFalse(prefs.preferences.contains(BitesizeFileClient.CONFIG_KEY));
    }

    private Result fetch(String base) throws InterruptedException {
        FileClientHandlerResticted handler = new FileClientHandlerResticted(context.getResources().openRawResource(R.raw.config));
        BitesizeFileClient fileClient = new BitesizeFileClient(handler, "1.0.0", prefs);
        // the config endpoint as the Application sets it up and resolves it
        PushActionHandler endpointConfig = new PushActionHandler(9, base, new VersionHeaderUserAgent(context));
        AuthFlow endpoint = new ServiceRegistry(prefs, false).getDefaultService("CONFIG_SERVICE_ID", endpointConfig);
        Result result = new Result();
        new Download(fileClient, "1.0.0", prefs, endpoint).fetch(result);
        // Up to 500 rounds of idling plus a 20 ms sleep give the download about ten seconds before
        // "no answer" fails the test.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    private byte[] readRaw() throws Exception {
        return new FileClientHandlerResticted(context.getResources().openRawResource(R.raw.config)).read();
    }

    private static final class Result implements DataFetcher.DataFetcherListener {
        /**
         * done is volatile and written last in both callbacks. Once the loop reads it as true, the
         * earlier writes to data and failed are visible too.
         */
        volatile boolean done;
        boolean failed;
        byte[] data;

        @Override
        public void success(byte[] data) {
            this.data = data;
            done = true;
        }

        @Override
        public void failed() {
            failed = true;
            done = true;
        }
    }
}
