package uk.co.quarator.authtoolkit.autoSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.autosignin.AutoSignInSyncer;
import auth.toolkit.SignInOption;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore;
import uk.co.quarator.solmevan.StoredSignIn;

/**
 * Auto sign-in across apps: the signed-in user's data that the token store shares through the app's
 * own provider (manifest authority = the package) is answered to another app's query, kept encrypted,
 * replaced by another app's update for the same user only, and gone after the sign-out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthToolkitLoginProviderTest {

    @Test
    public void anotherAppReadsAndUpdatesTheSharedSignIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver otherApp = app.getContentResolver();
        // The authority is the package name, as in the provider's manifest entry.
        Uri provider = Uri.parse("content://" + app.getPackageName() + "/contentProvider");
        TokenStore store = StoredSignIn.store("alex-token");

        // Syncing with ENABLE writes the row; the JSON then reports autoSignInOption as "enable".
        store.syncAutoSignInData(SignInOption.ENABLE);

        JSONObject shared = new JSONObject(readRow(otherApp, provider));
        assertEquals("refresh", shared.getString("token"));
        assertEquals("pseudonym", shared.getString("userPseudonym"));
        assertEquals("enable", shared.getString("autoSignInOption"));
        // Decoded as ISO-8859-1 so every byte maps to one char, letting encrypted bytes be
        // searched without decoding errors.
        String onDisk = new String(Files.readAllBytes(new File(app.getFilesDir(), "auth_toolkit_shared_data.json").toPath()),
                StandardCharsets.ISO_8859_1);
        assertFalse(onDisk.contains("pseudonym"));

        ContentValues otherUser = new ContentValues();
        otherUser.put("refreshToken", "{\"token\":\"theirs\",\"userPseudonym\":\"someone-else\"}");
        // An update whose path and JSON name a different pseudonym must leave the stored token as
        // it was.
        otherApp.update(Uri.withAppendedPath(provider, "someone-else"), otherUser, null, null);
        assertEquals("refresh", new JSONObject(readRow(otherApp, provider)).getString("token"));

        ContentValues sameUser = new ContentValues();
        sameUser.put("refreshToken", "{\"token\":\"newer\",\"userPseudonym\":\"pseudonym\"}");
        // With the stored user's pseudonym in both the path and the JSON, the token is replaced.
        otherApp.update(Uri.withAppendedPath(provider, "pseudonym"), sameUser, null, null);
        assertEquals("newer", new JSONObject(readRow(otherApp, provider)).getString("token"));

        new AutoSignInSyncer(app, new SharedPreferencesKeyValueStore(app, "auto_sign_in")).clearContentProvider();
        try (Cursor cursor = otherApp.query(provider, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * Returns the last row's refreshToken. moveToLast fails the test on an empty cursor, and
     * try-with-resources closes the cursor.
     */
    private static String readRow(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToLast());
            return cursor.getString(cursor.getColumnIndexOrThrow("refreshToken"));
        }
    }
}
