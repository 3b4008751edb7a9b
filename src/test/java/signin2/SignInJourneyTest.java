/*
 * Drives sign-in end to end on an app started by AppStart.run, with StubServer running as a
 * separate process. The browser-page test announces the sign-in event and launches each activity
 * the app asks for until FallbackSignInActivity appears. It then posts credentials to the URL that
 * screen's WebView loaded, using SignInFlowTest.submit, and hands the redirect's Location header
 * to the WebView client. A Recorder added to the listener registry collects auth events for the
 * assertions. Another test signs in through NativeSignInViewModel directly, and tearDown clears
 * the singletons startup filled so the next test starts afresh.
 */
package signin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.auth.AuthEventListener;
import app.auth.AuthSessionManager;
import app.auth2.AuthFlowCallbacks;
import app.auth2.AuthManager;
import app.reader.NativeSignInViewModel;
import kotlin.Unit;
import app.holder.AppConfig;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import uk.co.quarator.authtoolkit.fallback.FallbackSignInActivity;
import uk.co.quarator.authtoolkit.federatedFlow.SignInFlowTest;
import uk.co.quarator.iDAuth.events.MarketingOptInEvent;
import uk.co.quarator.iDAuth.events.SignInFailedEvent;
import uk.co.quarator.iDAuth.events.SignOutFailedEvent;
import uk.co.quarator.iDAuth.events.SignedInEvent;
import uk.co.quarator.iDAuth.events.SignedOutEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.obtadex.OBTADEXRequestSignInEvent;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StubServer;

/**
 * Sign-in as the sign-in page's button starts it (the obtadex sign-in event) on the started app:
 * the sign-in manager opens its screen (here, with no verified app link, the WebView fallback), the
 * browser's part is done against the identity stand-in, and the redirect signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJourneyTest {

    /**
     * Started before each test and stopped after it.
     */
    private Process server;
    /**
     * Filled by Recorder in arrival order; the failed-sign-in test checks the first entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Cleared before startup so the app registers on a new event bus, not one left by an
        // earlier test.
        MAFEventBus.instance = null;
        server = StubServer.start();
        AppStart.run(3000);
    }

    @After
    public void stop() throws Exception {
        StubServer.stop(server);
        // Startup keeps these singletons in private static fields named instance; resetting them
        // by reflection lets the next startup build new ones.
        for (Class<?> type : new Class<?>[]{MAFApplicationEnvironment.class, AuthToolkit.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 seconds), running queued main-looper tasks
     * between checks so callbacks posted there can satisfy the condition. It returns silently on
     * timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activities the app asks for, in turn, until the fallback sign-in screen is up. */
    private Activity signInScreen() throws Exception {
        // Each of up to 100 rounds runs the main looper, then takes the next intent the
        // application asked to start. Robolectric only records started activities, so each one is
        // built and set up here.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Activities other than the fallback screen are set up too, so anything they start
                // during setup is picked up in a later round.
                Activity started = Robolectric.buildActivity(type, next).setup().get();
                if (started instanceof FallbackSignInActivity) {
                    return started;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no sign-in screen");
    }

    /**
     * Depth-first search for the first WebView in the tree; returns null if there is none, which
     * the first test turns into a failure with assertNotNull.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void signInButtonsEventLeadsThroughTheSignInPageToASignedInSession() throws Exception {
        // The environment's auth manager must be an AuthSessionManager for the cast and isSignedIn
        // checks to work.
        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        AppConfig.listenerRegistry().getListeners().add(new Recorder());
        assertFalse(session.isSignedIn());

        // This is the event the sign-in page's button announces; the manager answers by starting
        // activities, which signInScreen then follows.
        MAFEventBus.getInstance().announce(OBTADEXRequestSignInEvent.event());
        Activity screen = signInScreen();
        WebView page = webView(screen.getWindow().getDecorView());
        assertNotNull(page);
        // Robolectric's WebView does not fetch pages, so the test posts to the loaded URL itself
        // in the browser's place.
        String signInUrl = shadowOf(page).getLastLoadedUrl();

        // a wrong password: the page says so and the app waits on its screen
        assertEquals(401, SignInFlowTest.submit(signInUrl, "alex@example.com", "wrong").getResponseCode());
        assertFalse(session.isSignedIn());

        HttpURLConnection answer = SignInFlowTest.submit(signInUrl, "alex@example.com", "revise-2026");
        // true means the app's WebView client handled the callback URL itself rather than letting
        // the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer.getHeaderField("Location")));
        // The screen finishes only after the redirect has been handled, which can take several
        // main-looper turns, hence the wait.
        await(() -> screen.isFinishing());

        assertTrue(screen.isFinishing());
        assertTrue(session.isSignedIn());
        assertTrue(events.stream().anyMatch(e -> e instanceof SignedInEvent));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aRedirectWithoutACodeIsAFailedSignIn() throws Exception {
        AppConfig.listenerRegistry().getListeners().add(new Recorder());
        MAFEventBus.getInstance().announce(OBTADEXRequestSignInEvent.event());
        Activity screen = signInScreen();
        WebView page = webView(screen.getWindow().getDecorView());

        // A callback carrying an error and no code must still be taken by the app, reported as
        // SignInFailedEvent and close the screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://signin.solmevan.example/callback?error=access_denied"));
        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof SignInFailedEvent);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeFormsViewModelTurnsANameAndPasswordIntoASession() throws Exception {
        AuthSessionManager session = (AuthSessionManager) MAFApplicationEnvironment.getInstance().getAuthManager();
        // Built on the session's own authorization coordinator, so a successful sign-in shows up
        // in the session the test checks.
        NativeSignInViewModel form = new NativeSignInViewModel(
                new AuthFlowCallbacks((AuthManager) session.getAuthorizationCoordinator()), false);
        List<String> dismissed = new ArrayList<>();
        // Dismissal is the form's success signal; the lambda returns Unit.INSTANCE because the
        // callback is a Kotlin function type.
        form.setDismiss(() -> { dismissed.add("dismissed"); return Unit.INSTANCE; });

        form.signIn("alex@example.com", "wrong");
        await(() -> form.getErrorState().getValue().getErrorPresent());
        assertEquals(2, form.getErrorState().getValue().getType());
        assertFalse(session.isSignedIn());

        form.signIn("alex@example.com", "revise-2026");
        await(() -> !dismissed.isEmpty());
        assertTrue(session.isSignedIn());
    }

    /**
     * Records sign-in, sign-out, failure and marketing opt-in events; active-user changes and
     * refresh results are ignored.
     */
    private final class Recorder implements AuthEventListener {
        @Override public void onActiveUserChanged() { }
        @Override public void onMarketingOptInReceived(MarketingOptInEvent event) { events.add(event); }
        @Override public void onSignIn(SignedInEvent event) { events.add(event); }
        @Override public void onSignInFailed(SignInFailedEvent event) { events.add(event); }
        @Override public void onSignOutFailed(SignOutFailedEvent event) { events.add(event); }
        @Override public void onSignedOut(SignedOutEvent event) { events.add(event); }
        @Override public void onRefreshTokenCompleted(RefreshTokenCompletedEvent event) { }
        @Override public void onRefreshTokenFailed(RefreshTokenFailedEvent event) { }
    }
}
