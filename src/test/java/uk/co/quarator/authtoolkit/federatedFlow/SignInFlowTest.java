/*
 * Tests the federated sign-in pieces against StubServer running as a separate process: PKCE, the
 * sign-in and register URLs, posting credentials to the sign-in page, exchanging the returned code
 * for stored tokens, and refreshing them. It also covers the authenticated HTTP client's refresh
 * before sending and its retry on a 401. setUp starts the server, fixes ANDROID_ID, deletes the
 * authstore file and configures the OBTADEX environment, whose config arrives later; urlBuilder
 * waits for it. Private fields of AuthTokenProvider and AuthToolkit are read by reflection to
 * reach the config repository, the token store and the federated flow, and tearDown clears the
 * static singletons so each test configures from scratch.
 */
package uk.co.quarator.authtoolkit.federatedFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.auth.AuthSessionManager;
import app.storage.HttpServiceBuilder;
import auth.callback.ImageLoader2;
import auth.callback.LoadError;
import auth.token.AccessToken;
import okhttp3.OkHttpClient;
import request.HttpRequestBuilder;
import app.auth.FirebaseTokenProvider;
import app.auth.RefreshTokenListener;
import app.data.AuthResponse;
import app.data.DeepLinkUri;
import app.holder.AppConfig;
import app.support.AuthSupportKt;
import auth.AuthConfig;
import auth.toolkit.AuthToolkit;
import fonts.DefaultFontProvider;
import kotlin.Unit;
import loading.LoadingState;
import pkce.PKCEPerformer;
import session.IdctaConfigRepository;
import app.signin.OneTapSignInViewModel;
import app.signin.SignInViewModelFactory;
import onetap.OneTapSignInState;
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity;
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent;
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore;
import uk.co.quarator.iDAuth.v5.usercore.UserCore;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.StubServer;

/**
 * Sign-in against the identity stand-in (stubs/server.py): the federated sign-in URL with its PKCE
 * challenge, the sign-in page's answer for a name and password, the code exchange that stores the
 * tokens and the user read from the ID token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInFlowTest {

    /**
     * The redirect URI, client ID, user origin and context come back as the thirdPartyRedirectUri,
     * clientId, userOrigin and context query parameters of the sign-in URL. The config URL points
     * at the local server.
     */
    private static final AuthConfig AUTH_CONFIG = new AuthConfig("solmevan://signin/callback", "solmevan-test",
            "solmevan_app", "http://127.0.0.1:8765/idcta/test/config", "education", false);

    private Application app;
    private Process server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, set before configuring, so the environment sees the same device ID
        // on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Removed before configuring so the environment does not open a file left by an earlier
        // test.
        new File(app.getFilesDir(), "authstore").delete();
        MAFApplicationEnvironment.getInstance().configureOBTADEX(app, "test-obtadex-app-key", AUTH_CONFIG);
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop(server);
        // Resets the singletons configureOBTADEX filled through private static fields, then the
        // public static holders, so the next setUp starts from nothing.
        clearStatic(MAFApplicationEnvironment.class, "instance");
        clearStatic(AuthToolkit.class, "instance");
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    /**
     * getDeclaredField finds only fields declared on that class itself; the value is set to null
     * on the static field.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Waits up to about 5 seconds (200 tries of 25 ms), idling the main looper each time. It does
     * not fail on timeout, so the next assertion does.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What a browser does with the sign-in page: posts the name and password, gives the answer. */
    public static HttpURLConnection submit(String url, String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the caller gets the 302 itself and its Location header
        // with the code.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The form body is not URL-encoded, so names and passwords must avoid & and = and any
            // other characters that need encoding.
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // The request goes out when the caller first asks for the response code or a header.
        return connection;
    }

    private FederatedURLBuilder urlBuilder(PKCEPerformer pkce) throws Exception {
        Field field = AuthTokenProvider.class.getDeclaredField("idctaConfigRepo");
        field.setAccessible(true);
        // Taken from the token provider's private field so the builder uses the same config the
        // app is loading.
        IdctaConfigRepository idcta = (IdctaConfigRepository) field.get(AuthSupportKt.getTokenProvider());
        // The sign-in URL is empty until the config from the local server has arrived.
        await(() -> !idcta.getDefaultConfig().getEndpoints().getSignInUrl().isEmpty());
        FirebaseTokenProvider authConfig = new FirebaseTokenProvider();
        // Only tokenHolder is set on this provider; it carries AUTH_CONFIG into the builder.
        authConfig.tokenHolder = AUTH_CONFIG;
        Field flow = AuthToolkit.class.getDeclaredField("federatedFlow");
        // federatedFlow is a static field of AuthToolkit, hence get(null).
        flow.setAccessible(true);
        return new FederatedURLBuilder(authConfig, idcta, pkce, (FederatedAuthenticationFlow) flow.get(null), false);
    }

    @Test
    public void pkceChallengeIsTheUrlSafeSha256OfAFreshVerifier() throws Exception {
        PKCEPerformer pkce = new PKCEPerformer(new DefaultFontProvider());
        // 43 characters of the URL-safe alphabet is the length 32 bytes take in unpadded Base64.
        // The challenge must equal the SHA-256 of the verifier's ASCII bytes, encoded URL-safe
        // with no padding or line breaks.
        assertTrue(pkce.getCodeVerifier().matches("[A-Za-z0-9_-]{43}"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(pkce.getCodeVerifier().getBytes(StandardCharsets.US_ASCII));
        assertEquals(Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE), pkce.getCodeChallenge());
        // Two performers must give different verifiers, so a fixed verifier would fail here.
        assertNotEquals(pkce.getCodeVerifier(), new PKCEPerformer(new DefaultFontProvider()).getCodeVerifier());
    }

    @Test
    public void signInUrlCarriesTheAppsSettingsAndTheChallenge() throws Exception {
        PKCEPerformer pkce = new PKCEPerformer(new DefaultFontProvider());
        Uri url = Uri.parse(urlBuilder(pkce).buildSignInURL());
        assertEquals("/idv5/signin", url.getPath());
        assertEquals("solmevan://signin/callback", url.getQueryParameter("thirdPartyRedirectUri"));
        assertEquals("solmevan-test", url.getQueryParameter("clientId"));
        assertEquals("education", url.getQueryParameter("context"));
        assertEquals("solmevan_app", url.getQueryParameter("userOrigin"));
        // tld comes from none of AUTH_CONFIG's arguments, so the builder supplies it.
        assertEquals("co.uk", url.getQueryParameter("tld"));
        assertEquals(pkce.getCodeChallenge(), url.getQueryParameter("codeChallenge"));
        assertEquals("/idv5/register", Uri.parse(urlBuilder(pkce).buildRegisterURL()).getPath());
    }

    /**
     * Returns null instead of throwing when requireAccessToken fails, so it can be polled inside
     * await.
     */
    private static String accessToken(AuthSessionManager session) {
        try {
            return session.requireAccessToken().getTokenValue();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The browser's part and the code exchange; returns the signed-in session. */
    private AuthSessionManager signIn(String username, String password) throws Exception {
        // A new PKCE pair for each sign-in; the verifier sent in the exchange must belong to the
        // challenge in the URL that issued the code.
        PKCEPerformer pkce = new PKCEPerformer(new DefaultFontProvider());
        Uri redirect = Uri.parse(submit(urlBuilder(pkce).buildSignInURL(), username, password).getHeaderField("Location"));
        AtomicReference<String> outcome = new AtomicReference<>();
        // The callbacks can run off the test thread, so the outcome goes through an
        // AtomicReference. Only its arrival is awaited; signIn does not check which outcome it
        // was.
        AuthSupportKt.getTokenProvider().exchange(new AuthResponse(redirect.getQueryParameter("code"), null),
                pkce.getCodeVerifier(), "openid",
                () -> { outcome.set("stored"); return Unit.INSTANCE; },
                () -> { outcome.set("failed"); return Unit.INSTANCE; });
        await(() -> outcome.get() != null);
        return (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
    }

    @Test
    public void refreshSwapsTheStoredTokensForNewOnesAndAnUnknownRefreshTokenIsRefused() throws Exception {
        AuthSessionManager session = signIn("sam@example.com", "flashcards");
        String before = accessToken(session);
        List<RefreshTokenFailedEvent> failures = new ArrayList<>();
        RefreshTokenListener listener = new RefreshTokenListener() {
            @Override
            public void onRefreshTokenCompleted(RefreshTokenCompletedEvent event) {
            }

            @Override
            public void onRefreshTokenFailed(RefreshTokenFailedEvent event) {
                failures.add(event);
            }
        };
        // Waits for the access token to change rather than for the listener, which records
        // failures only.
        session.refreshTokens(null, listener);
        await(() -> !before.equals(accessToken(session)));
        assertNotEquals(before, accessToken(session));
        assertTrue(session.isSignedIn());

        // a service that no longer knows the refresh token (the stand-in forgets them on restart)
        StubServer.stop(server);
        server = StubServer.start();
        // The refusal is seen only through the listener's failure list.
        session.refreshTokens(null, listener);
        await(() -> !failures.isEmpty());
        // the HTTP client's code for an error status, with the service's answer as the reason
        assertEquals(1070, failures.get(0).getErrorCode());
        assertTrue(failures.get(0).getReason().contains("invalid_grant"));
    }

    @Test
    public void codeForANameAndPasswordIsExchangedForStoredTokensAndTheUserOfTheIdToken() throws Exception {
        PKCEPerformer pkce = new PKCEPerformer(new DefaultFontProvider());
        String signInUrl = urlBuilder(pkce).buildSignInURL();

        // The same sign-in URL is used again after the 401, so a refused attempt leaves it usable
        // for the right password.
        HttpURLConnection refused = submit(signInUrl, "alex@example.com", "wrong");
        assertEquals(401, refused.getResponseCode());

        HttpURLConnection page = submit(signInUrl, "alex@example.com", "revise-2026");
        assertEquals(302, page.getResponseCode());
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        // The scheme of AUTH_CONFIG's redirect URI shows the page sent the browser back to the
        // app.
        assertEquals("solmevan", redirect.getScheme());

        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        // Still signed out after the 302: only the code exchange stores tokens.
        assertFalse(session.isSignedIn());
        AtomicReference<String> outcome = new AtomicReference<>();
        AuthSupportKt.getTokenProvider().exchange(new AuthResponse(redirect.getQueryParameter("code"), null),
                pkce.getCodeVerifier(), "openid",
                () -> { outcome.set("stored"); return Unit.INSTANCE; },
                () -> { outcome.set("failed"); return Unit.INSTANCE; });
        await(() -> outcome.get() != null);
        assertEquals("stored", outcome.get());
        assertTrue(session.isSignedIn());
        Field store = AuthTokenProvider.class.getDeclaredField("store");
        store.setAccessible(true);
        // The user details from the ID token are read back from the token store under the
        // USER_CORE key.
        UserCore user = ((TokenStore) store.get(AuthSupportKt.getTokenProvider())).get(UserCore.class, "USER_CORE");
        assertEquals("Alex", user.displayName);
        assertEquals("16to17", user.ageBracket);
    }

    @Test
    public void aRedirectWithABareFlagOrAnUnreadableIdTokenGivesNoValueInsteadOfThrowing() {
        // A bare marketingOptIn flag with no value must not stop the code being read, and it gives
        // null rather than throwing.
        DeepLinkUri redirect = new DeepLinkUri("https://app.example/signin?marketingOptIn&code=abc");
        assertEquals("abc", redirect.getCode());
        assertEquals(null, redirect.getMarketingOptIn());
        // An ID token whose middle part cannot be decoded gives null from extract instead of an
        // exception.
        assertEquals(null, new IdentityTokenUserDetailsExtractor(new DefaultFontProvider()).extract("a.!!!.c"));
    }

    /** The user's subjects from the personalisation service through the app's authenticated
     *  client; the answer's status code, or the error's code and status ("1070/401"). */
    private String subjectsThroughTheAuthenticatedClient() throws Exception {
        // Each call builds a new authenticated client around an OkHttp-based service; load answers
        // through one of the two lambdas.
        ImageLoader2 client = MAFApplicationEnvironment.getInstance().createAuthHttpClient(
                new HttpServiceBuilder(app, new OkHttpClient()).build());
        AtomicReference<String> outcome = new AtomicReference<>();
        client.load(HttpRequestBuilder.fromUrl("https://127.0.0.1:8766/newton/test/my/subjects").build(),
                response -> outcome.set(String.valueOf(response.length)),
                (LoadError error) -> outcome.set(error.code + "/" + (error.response == null ? "" : error.response.length)));
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    /** Keeps the signed-in user's access token but makes it expire in 30 seconds. */
    private static String nearExpiry(AuthSessionManager session) throws Throwable {
        // The token value is kept and only its expiry is moved to now plus 30 000 ms, which the
        // client must treat as too close to send.
        String token = accessToken(session);
        Field store = AuthTokenProvider.class.getDeclaredField("store");
        store.setAccessible(true);
        ((TokenStore) store.get(AuthSupportKt.getTokenProvider())).saveAll(java.util.Collections.singletonMap(
                "ACCESS_TOKEN", new AccessToken(token, null, System.currentTimeMillis() + 30_000L)));
        return token;
    }

    @Test
    public void authenticatedClientRefreshesATokenCloseToItsExpiryBeforeSending() throws Throwable {
        AuthSessionManager session = signIn("alex@example.com", "revise-2026");
        String before = nearExpiry(session);
        // A 200 together with a changed access token shows the client refreshed before sending.
        assertEquals("200", subjectsThroughTheAuthenticatedClient());
        assertNotEquals(before, accessToken(session));

        // the blocking form waits for the refresh
        before = nearExpiry(session);
        ImageLoader2 client = MAFApplicationEnvironment.getInstance().createAuthHttpClient(
                new HttpServiceBuilder(app, new OkHttpClient()).build());
        // validate is the blocking form: once it returns, any refresh is done and the token can be
        // compared at once.
        assertEquals(200, client.validate(HttpRequestBuilder.fromUrl("https://127.0.0.1:8766/newton/test/my/subjects").build()).response.length);
        assertNotEquals(before, accessToken(session));
        // a token with time to spare is sent as it is
        String refreshed = accessToken(session);
        assertEquals("200", subjectsThroughTheAuthenticatedClient());
        assertEquals(refreshed, accessToken(session));
    }

    @Test
    public void a401IsAnsweredByOneRefreshAndOneRetry() throws Exception {
        // kim's tokens live 3 seconds at the service, which then answers 401
        AuthSessionManager session = signIn("kim@example.com", "short-lived");
        String before = accessToken(session);
        // Sleeping past the 3-second lifetime makes the first send get a 401. One refresh and one
        // retry then give 200 and a new token.
        Thread.sleep(3_500);
        assertEquals("200", subjectsThroughTheAuthenticatedClient());
        assertNotEquals(before, accessToken(session));

        // lee's tokens have expired when issued: the retry's 401 goes to the caller
        session = signIn("lee@example.com", "lapsed");
        before = accessToken(session);
        // The refresh still happens, so the token changes, but the retry's 401 is reported to the
        // caller as 1070/401.
        assertEquals("1070/401", subjectsThroughTheAuthenticatedClient());
        assertNotEquals(before, accessToken(session));
    }

    @Test
    public void signInEventOpensOneTapWhoseViewModelSignsInWithThePickedSavedPassword() throws Exception {
        // Waits for the loaded config before the sign-in event is announced.
        urlBuilder(new PKCEPerformer(new DefaultFontProvider()));
        // The manager answers this event by starting OneTapSignInActivity, which Robolectric
        // records instead of launching.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("obtadex-sign-in"));
        Intent oneTap = shadowOf(app).getNextStartedActivity();
        assertEquals(OneTapSignInActivity.class.getName(), oneTap.getComponent().getClassName());

        // the view model as the one-tap screen makes it, from what the sign-in manager handed it;
        // the saved name and password are what the device's credential picker hands back
        OneTapSignInViewModel model = new SignInViewModelFactory(OneTapSignInState.keyProvider,
                OneTapSignInState.configLoaded, OneTapSignInState.configStore).create(OneTapSignInViewModel.class);
        model.signIn("alex@example.com", "wrong");
        await(() -> model.getSignInResult().getValue() != null);
        // Wrong credentials give FALSE in signInResult rather than leaving it null.
        assertEquals(Boolean.FALSE, model.getSignInResult().getValue());
        model.signIn("alex@example.com", "revise-2026");
        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        // The session and the result are awaited separately because the FALSE from the first
        // attempt stays in signInResult until the second attempt completes.
        await(session::isSignedIn);
        assertTrue(session.isSignedIn());
        await(() -> Boolean.TRUE.equals(model.getSignInResult().getValue()));
        assertEquals(Boolean.TRUE, model.getSignInResult().getValue());
    }
}
