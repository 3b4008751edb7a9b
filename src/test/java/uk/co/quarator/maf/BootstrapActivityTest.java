/*
 * Runs BootstrapActivity under Robolectric with a scripted DataFetcher. The @Before method
 * installs the fetcher, a completion callback and a message presenter through setupFramework. The
 * callback registers GreetingPage and sets the initial record only once a config has arrived, and
 * it puts the config's greeting into the record's bundle. Three paths are tested: a good config
 * hands off to BaseActivity with that page, a failed fetch shows the no-network page whose button
 * fetches again, and an enabled kill switch shows a dialog that cannot be dismissed and stops
 * start-up.
 */
package uk.co.quarator.maf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.pages.NoNetworkPageFragment;
import uk.co.quarator.maf.pages.PageFragment;
import uk.co.quarator.maf.services.datafetching.DataFetcher;

/**
 * Start-up as the launcher runs it: splash, config fetch through the DataFetcher given to
 * setupFramework, the app's completion callback, then BaseActivity with the initial page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootstrapActivityTest {

    /**
     * The %d fills killswitch "enabled": 0 lets start-up continue and 1 stops it. Force upgrade is
     * disabled in every variant.
     */
    private static final String CONFIG = "{\"killswitch\":{\"enabled\":%d,\"title\":\"Closed\",\"message\":\"Gone\"},"
            + "\"forceupgrade\":{\"enabled\":0,\"title\":\"\",\"message\":\"\",\"button\":{\"title\":\"\",\"url\":\"\"}},"
            + "\"config\":{\"greeting\":\"hello from config\"}}";

    /** A page as an app registers it. */
    public static class GreetingPage extends PageFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            // A page built without a bundle shows empty text instead of failing.
            view.setText(getBundle() == null ? "" : getBundle().getString("greeting"));
            return view;
        }
    }

    /** Answers each fetch from a queue: a config text, or null for a failed fetch. */
    private final List<String> answers = new ArrayList<>();
    /**
     * Counts fetch calls so far. The lookup below clamps it to the last answer, so with [null,
     * config] the calls give failed, then config, then config again. An empty queue makes the
     * index -1 and the lookup throws.
     */
    private int fetches;

    @Before
    public void setUpFramework() {
        final MAFApplicationEnvironment env = MAFApplicationEnvironment.getInstance();
        // Clears any initial record left by an earlier test, so that only the record set by the
        // callback below is seen.
        env.setInitialNavRecord(null);
        env.setupFramework(new DataFetcher() {
            @Override
            public void fetch(DataFetcherListener listener) {
                String answer = answers.get(Math.min(fetches++, answers.size() - 1));
                if (answer == null) {
                    listener.failed();
                } else {
                    listener.success(answer.getBytes());
                }
            }
        }, new ApplicationEnvironment.BootstrapCompleteCallback() {
            @Override
            public void success(JSONObject config) {
                env.registerPageClass(GreetingPage.class, "greeting");
                Bundle bundle = new Bundle();
                bundle.putString("greeting", config.optString("greeting"));
                // The greeting travels in the record's bundle, which GreetingPage reads in
                // onCreateView.
                env.setInitialNavRecord(new NavigationRecord("home", null, "greeting", null,
                        new java.util.HashMap<String, String>(), false, bundle));
            }
        }, new DefaultConfigMessagePresenter(RuntimeEnvironment.getApplication()));
    }

    private Intent startedAfterSplash(BootstrapActivity activity) {
        // Five seconds of looper time let the splash delay run out. The result is null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void configFetchLeadsToBaseActivityShowingTheInitialPage() {
        answers.add(String.format(CONFIG, 0));
        BootstrapActivity bootstrap = Robolectric.buildActivity(BootstrapActivity.class).setup().get();

        Intent next = startedAfterSplash(bootstrap);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        // After handing off, the bootstrap activity finishes itself so it does not stay behind
        // BaseActivity.
        assertTrue(bootstrap.isFinishing());

        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        // Lets the initial page's fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = base.getSupportFragmentManager().findFragmentById(R.id.page_container);
        assertTrue(page instanceof GreetingPage);
        assertEquals("home", ((PageFragment) page).getPageId());
        assertEquals("hello from config", ((TextView) page.getView()).getText().toString());
    }

    @Test
    public void failedFetchShowsNoNetworkPageAndRetryBootstrapsAgain() {
        answers.add(null);
        answers.add(String.format(CONFIG, 0));
        BootstrapActivity bootstrap = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        // Lets the failed fetch be handled and the no-network fragment be committed.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = bootstrap.getSupportFragmentManager().findFragmentById(R.id.page_container);
        assertTrue(shown instanceof NoNetworkPageFragment);
        // While the fetch has failed, no activity is started.
        assertNull(shadowOf(bootstrap).getNextStartedActivity());

        shown.getView().findViewById(R.id.no_network_button).performClick();
        Intent next = startedAfterSplash(bootstrap);
        // One failed fetch plus the retry started by the button.
        assertEquals(2, fetches);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void killSwitchShowsAMessageThatCannotBeDismissedAndGoesNoFurther() {
        answers.add(String.format(CONFIG, 1));
        ActivityController<BootstrapActivity> controller = Robolectric.buildActivity(BootstrapActivity.class).setup();

        // With the kill switch on, nothing is started even after the full splash time.
        assertNull(startedAfterSplash(controller.get()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A back press must leave the dialog showing, and start-up never counts as bootstrapped.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(MAFApplicationEnvironment.getInstance().bootstrapped());
    }
}
