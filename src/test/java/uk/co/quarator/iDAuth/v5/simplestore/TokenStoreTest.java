/*
 * Checks the token store's round trip through its encrypted file. Tokens saved by one store are
 * read back by a newly built store over the same file, but not by a store built under another app
 * key. Setup fixes the device id and app key that the cipher key is derived from. newStore builds
 * every store the same way, so each test changes only the app key between stores.
 */
package uk.co.quarator.iDAuth.v5.simplestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.autosignin.AutoSignInSyncer;
import app.crypto.AesCrypter;
import app.holder.AppConfig;
import auth.token.AccessToken;
import auth.token.RefreshToken;
import auth.toolkit.ErrorReporter;
import loading.LoadingState;
import storage.SharedPreferencesKeyValueStore;

/**
 * Robolectric uses a plain Application here instead of the manifest's, so the test builds its own
 * stores without the app's start-up running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenStoreTest {

    private Application app;
    private File file;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every store in a test shares this one file under the app's files directory, so each new
        // store reads what earlier ones wrote.
        file = new File(app.getFilesDir(), "authstore");
        // The key is derived from the app key and the device id, which a device always has.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AppConfig.appKey = "first-app-key";
    }

    /** A store as the toolkit builds it: the file, a three-deep cipher and its own entry map. */
    private TokenStore newStore() {
        AesCrypter cipher = new AesCrypter(new AesCrypter(new AesCrypter(app)));
        return new TokenStore(new FileObjectStore(file), cipher, new ErrorReporter(), new LoadingState(),
                new AutoSignInSyncer(app, new SharedPreferencesKeyValueStore(app, "auto_sign_in")));
    }

    @Test
    public void tokensAreWrittenEncryptedAndReadBackByTheNextStore() throws Throwable {
        Map<String, Object> tokens = new HashMap<>();
        tokens.put("ACCESS_TOKEN", new AccessToken("access-value", "hashed-user", 1234L));
        tokens.put("REFRESH_TOKEN", new RefreshToken("refresh-value"));
        newStore().saveAll(tokens);

        // ISO-8859-1 maps each byte to exactly one character, so a plain-text token value would
        // show up as a substring whatever bytes surround it.
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(onDisk.contains("access-value"));
        assertFalse(onDisk.contains("refresh-value"));

        TokenStore next = newStore();
        // A freshly built store holds nothing in memory, so these values can only come from
        // decrypting the file.
        assertEquals(new AccessToken("access-value", "hashed-user", 1234L), next.get(AccessToken.class, "ACCESS_TOKEN"));
        assertEquals(new RefreshToken("refresh-value"), next.get(RefreshToken.class, "REFRESH_TOKEN"));
    }

    @Test
    public void aStoreWithAnotherAppKeyReadsNothingAndANullValueRemovesAToken() throws Throwable {
        Map<String, Object> tokens = new HashMap<>();
        tokens.put("ACCESS_TOKEN", new AccessToken("access-value", "hashed-user", 1234L));
        tokens.put("REFRESH_TOKEN", new RefreshToken("refresh-value"));
        newStore().saveAll(tokens);

        AppConfig.appKey = "other-app-key";
        // Under another app key the derived key differs, and the stored access token reads as null
        // rather than throwing.
        assertNull(newStore().get(AccessToken.class, "ACCESS_TOKEN"));

        AppConfig.appKey = "first-app-key";
        Map<String, Object> signOut = new HashMap<>();
        // A null value in saveAll removes that entry. Entries left out of the map, here the
        // refresh token, stay as they were.
        signOut.put("ACCESS_TOKEN", null);
        newStore().saveAll(signOut);
        TokenStore next = newStore();
        assertNull(next.get(AccessToken.class, "ACCESS_TOKEN"));
        assertEquals(new RefreshToken("refresh-value"), next.get(RefreshToken.class, "REFRESH_TOKEN"));
    }
}
