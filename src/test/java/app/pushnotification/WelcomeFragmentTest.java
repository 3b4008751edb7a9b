/*
 * Checks that the welcome page's continue button announces a showPageEvent. Its NavigationRecord
 * must target the programme-of-study page, be marked for the fragment factory, and carry the very
 * Bundle the page was given. The bus is reset and the recorder registered before each test, so the
 * click's event is the first one recorded.
 */
package app.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelcomeFragmentTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void freshBus() {
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
    }

    @Test
    public void continueOpensTheProgrammeOfStudyPageWithThePagesBundle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelcomeFragment hello = new WelcomeFragment();
        hello.setPageType("Hello");
        Bundle onward = new Bundle();
        // assertSame below checks this exact instance is forwarded in the record, not an equal
        // copy.
        onward.putBoolean("isEditing", false);
        hello.setBundle(onward);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hello).commitNow();

        hello.requireView().findViewById(R.id.hello_page_continue_button).performClick();

        NavigationRecord next = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("onboarding.school_location", next.getPageId());
        assertEquals("uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment", next.getPageType());
        assertTrue(next.getUseFragmentFactory());
        assertSame(onward, next.getBundle());
    }
}
