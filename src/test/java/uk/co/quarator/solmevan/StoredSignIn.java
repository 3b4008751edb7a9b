package uk.co.quarator.solmevan;

import java.io.File;

import app.auth.session.AuthTokenRepository;
import app.auth2.AuthDependencies;
import app.auth2.TokenRefreshTimestamp;
import app.autosignin.AutoSignInSyncer;
import app.comscore.ComscoreHashedUserId;
import app.crypto.AesCrypter;
import app.holder.AppConfig;
import auth.token.AccessToken;
import auth.token.IdToken;
import auth.token.RefreshToken;
import auth.toolkit.ErrorReporter;
import loading.LoadingState;
import org.robolectric.RuntimeEnvironment;
import storage.SharedPreferencesKeyValueStore;
import uk.co.quarator.iDAuth.v5.simplestore.FileObjectStore;
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore;
import uk.co.quarator.iDAuth.v5.usercore.UserCore;

/** A signed-in user for a test: the tokens a finished sign-in stored on an earlier run. */
public final class StoredSignIn {

    private StoredSignIn() {
    }

    /** Stores tokens valid for two hours, under the app's key, with the given access token (the
     *  stub server knows the user by it); answers the store. */
    public static TokenStore store(String accessToken) throws Throwable {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppConfig.appKey = app.getString(R.string.obtadex_app_key);
        TokenStore store = new TokenStore(new FileObjectStore(new File(app.getFilesDir(), "authstore")),
                new AesCrypter(new AesCrypter(new AesCrypter(app))), new ErrorReporter(), new LoadingState(),
                new AutoSignInSyncer(app, new SharedPreferencesKeyValueStore(app, "auto_sign_in")));
        long expiry = System.currentTimeMillis() + 7_200_000L;
        UserCore user = new UserCore("Name", "18to24", "", "pseudonym", true, false, true, false, false, false, expiry, "", 0);
        new AuthTokenRepository(store).create(new AuthDependencies(new AccessToken(accessToken, null, expiry),
                new IdToken("id", expiry), new RefreshToken("refresh"), new TokenRefreshTimestamp(1L), user,
                new ComscoreHashedUserId(null))).getOrThrow();
        return store;
    }
}
