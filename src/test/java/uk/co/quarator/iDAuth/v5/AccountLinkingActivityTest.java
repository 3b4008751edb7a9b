/*
 * Drives the account-linking screen through Robolectric's activity controller, against a started
 * app and a stub server. Setup resets the event bus, starts the stub server, stores a signed-in
 * user and runs the app start. Teardown destroys the screen, stops the server and drops the
 * framework, toolkit, loading and file-store singletons, so the next test starts clean. Each test
 * opens the screen with partnerStarts under a chosen calling package. It then either polls with
 * await or advances the main looper's clock.
 */
package uk.co.quarator.iDAuth.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.holder.AppConfig;
import auth.toolkit.AuthToolkit;
import loading.LoadingState;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.StoredSignIn;
import uk.co.quarator.solmevan.StubServer;

/**
 * Account linking as a partner app starts it (CLIENT_ID, REDIRECT_URI, STATE, for a result) on the
 * started app with a signed-in user: the consent screen, then Continue gets a code for the partner
 * from the identity stand-in and returns it to the caller; and the screen closes when the auth
 * toolkit is not ready within its 5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkingActivityTest {

    /**
     * Stub server process, started before each test and stopped after it.
     */
    private Process server;
    /**
     * Set by partnerStarts; teardown destroys whichever screen the test opened.
     */
    private ActivityController<AccountLinkingActivity> screen;

    @Before
    public void startApp() throws Throwable {
        // Cleared before the app start so that no bus from an earlier test carries over into this
        // one.
        MAFEventBus.instance = null;
        server = StubServer.start();
        StoredSignIn.store("linking-user");
        AppStart.run(3000);
    }

    @After
    public void stop() throws Exception {
        // destroyed, the screen no longer observes the toolkit's shared ready flag
        screen.destroy();
        StubServer.stop(server);
        // These instance fields are private, so reflection sets each one to null.
        for (Class<?> type : new Class<?>[]{MAFApplicationEnvironment.class, AuthToolkit.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoadingState.setInstance(null);
        AppConfig.fileStore = null;
        MAFEventBus.instance = null;
    }

    private ActivityController<AccountLinkingActivity> partnerStarts(String callingPackage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountLinkingActivity.class)
                .putExtra("CLIENT_ID", "sonos")
                .putExtra("REDIRECT_URI", "https://partner.example/linked")
                .putExtra("STATE", "state-1");
        screen = Robolectric.buildActivity(AccountLinkingActivity.class, intent).create();
        // The calling package is set after create and before start, so it is in place for the
        // screen's start and resume. The allow-list test depends on this order.
        shadowOf(screen.get()).setCallingPackage(callingPackage);
        return screen.start().resume().visible();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 s in all, running due main-looper tasks on each
        // round so that work posted back from other threads is delivered. On timeout it returns
        // quietly, and the caller's assertions then fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void consentGivenReturnsThePartnersCodeToTheCaller() throws Exception {
        AccountLinkingActivity activity = partnerStarts("com.sonos.acr").get();
        await(() -> activity.findViewById(R.id.continue_linking) != null
                && activity.findViewById(R.id.continue_linking).isShown());
        View consent = activity.findViewById(R.id.user_consent);
        assertEquals(View.VISIBLE, consent.getVisibility());

        // Continue is clicked only after the button is shown, which is once the consent screen has
        // loaded.
        activity.findViewById(R.id.continue_linking).performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the code from the stub server, recognised by its link- prefix. The
        // caller's STATE and REDIRECT_URI come back under the result keys.
        assertTrue(result.getStringExtra("com.sonos.MusicServicesWizard.extras.code").startsWith("link-"));
        assertEquals("state-1", result.getStringExtra("com.sonos.MusicServicesWizard.extras.state"));
        assertEquals("https://partner.example/linked", result.getStringExtra("com.sonos.MusicServicesWizard.extras.callbackPath"));
    }

    @Test
    public void switchingAccountNamesThePartnerByItsDisplayName() throws Exception {
        AccountLinkingActivity activity = partnerStarts("com.sonos.acr").get();
        await(() -> activity.findViewById(R.id.sign_in_with_different_account) != null
                && activity.findViewById(R.id.sign_in_with_different_account).isShown());
        activity.findViewById(R.id.sign_in_with_different_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog names the partner by its display name, not by the CLIENT_ID value or the
        // calling package.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.endsWith("To link another account to Sonos, sign out and sign in with it."));
    }

    @Test
    public void aPackageOffTheAllowListIsRefused() {
        AccountLinkingActivity activity = partnerStarts("com.example.other").get();
        // One idle lets the posted work run; the refusal must then finish the screen with
        // RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void closesWhenTheToolkitIsNotReadyInFiveSeconds() {
        // Setting the toolkit's shared signed-in flag to false keeps it not ready, so the screen
        // stays on its loading dialog.
        AuthToolkit.Companion.getSignedIn().setValue(false);
        AccountLinkingActivity activity = partnerStarts("com.sonos.acr").get();
        // 4,900 ms of looper time falls just short of the limit, so the screen is still loading
        // and not finishing. The next 200 ms takes it past 5,000 ms and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(activity.getLoadingDialog().isShowing());
        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
