package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import signin2.SignInFragment;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import yearselector.YearSelectorFragment;

/**
 * Signed out, from the app's start against stubs/server.py: the year selector's information for
 * parents opens the parents page; each year of the config leads to its landing page, whose link
 * opens the year's site in a custom tab (a younger year group after the under-age confirmation),
 * and Year 10+ to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YearGroupLandingFragmentTest {

    private Process server;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void stop() throws Exception {
        FreshProcess.end(server);
    }

    private static Fragment page(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private static void chooseYear(BaseActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.year_selector_spinner)).setSelection(position);
        activity.findViewById(R.id.next_button).performClick();
    }

    private static Intent tapTheLink(BaseActivity activity) {
        activity.findViewById(R.id.year_landing_link_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachYearLeadsToItsLandingPageOrToSignIn() throws Exception {
        server = StubServer.start();
        BaseActivity top = (BaseActivity) AppStart.run(4000);
        top.findViewById(R.id.age_selector_splash_get_started_button).performClick();
        assertTrue(page(top) instanceof YearSelectorFragment);

        // Information for parents: the config's parents page, outside the app.
        top.findViewById(R.id.year_selector_parents_info_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("http://127.0.0.1:8765/pages/parents"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // Year 7: its landing page, and its link straight to the site in a custom tab.
        chooseYear(top, 1);
        assertTrue(page(top) instanceof YearGroupLandingFragment);
        assertEquals("Everything for 7 / S1 is on our website",
                ((TextView) top.findViewById(R.id.year_landing_page_title_textview)).getText().toString());
        Intent tab = tapTheLink(top);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8765/articles/year7"), tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals(1, tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
        top.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page(top) instanceof YearSelectorFragment);

        // Years 1-6: the site opens only once a grown-up has been asked.
        chooseYear(top, 0);
        assertTrue(page(top) instanceof YearGroupLandingFragment);
        assertNull(tapTheLink(top));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(tapTheLink(top));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("http://127.0.0.1:8765/articles/primary"), shadowOf(top).getNextStartedActivity().getData());
        top.getOnBackPressedDispatcher().onBackPressed();

        // Year 10+, the last entry: sign-in.
        Spinner years = top.findViewById(R.id.year_selector_spinner);
        chooseYear(top, years.getCount() - 1);
        assertTrue(page(top) instanceof SignInFragment);
    }
}
