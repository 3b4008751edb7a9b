/*
 * Checks which bytes BitesizeFileClient.read returns. It returns the config string kept in
 * LegacyHelper's preferences when the version stored beside it equals the client's version.
 * Otherwise it returns the bundled raw config from its handler, and null when there is neither.
 * The first test changes only the preference keys between reads on one client, so each read
 * reflects the preferences at that moment.
 */
package configfetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.config3.LegacyHelper;
import uk.co.quarator.solmevan.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitesizeFileClientTest {

    private Context context;
    private LegacyHelper prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new LegacyHelper(context);
    }

    @Test
    public void usesTheCopyKeptForThisAppVersionElseTheBundledConfig() throws IOException {
        // The expected bytes come through a separate stream, so building them does not consume the
        // stream the handler reads.
        byte[] bundled = readAll(context.getResources().openRawResource(R.raw.config));
        // one handler over the raw resource, as the Application builds it, read again and again
        FileClientHandlerResticted handler = new FileClientHandlerResticted(context.getResources().openRawResource(R.raw.config));
        BitesizeFileClient client = new BitesizeFileClient(handler, "2.0.0", prefs);

        assertArrayEquals("nothing kept yet", bundled, client.read());

        // commit writes synchronously, so the next read sees both keys. The kept version "1.0.0"
        // differs from the client's "2.0.0", so the kept string is passed over.
        prefs.preferences.edit()
                .putString(BitesizeFileClient.CONFIG_VERSION_KEY, "1.0.0")
                .putString(BitesizeFileClient.CONFIG_KEY, "{\"kept\":1}")
                .commit();
        assertArrayEquals("kept for another version", bundled, client.read());

        // Only the version key changes. The config string from the earlier edit is still stored
        // and now matches, so read returns it as UTF-8 bytes.
        prefs.preferences.edit().putString(BitesizeFileClient.CONFIG_VERSION_KEY, "2.0.0").commit();
        assertEquals("{\"kept\":1}", new String(client.read(), StandardCharsets.UTF_8));
    }

    @Test
    public void nothingWhenNoCopyIsKeptAndTheBundledFileIsEmpty() {
        BitesizeFileClient client = new BitesizeFileClient(
                new FileClientHandlerResticted(new ByteArrayInputStream(new byte[0])), "2.0.0", prefs);
        // An empty bundled stream with no kept copy yields null rather than an empty array.
        assertNull(client.read());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; each positive count is appended, and the stream is
        // closed once drained.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
