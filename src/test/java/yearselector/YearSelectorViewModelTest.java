/*
 * Builds YearSelectorViewModel directly from two years and a parents URL, then checks its labels,
 * its last index and the navigation events its actions send. The bus is reset before each test, so
 * events holds only what this test's actions send, in the order they are invoked.
 */
package yearselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearSelectorViewModelTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void freshBus() {
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
    }

    @Test
    public void eachConfiguredYearLeadsToItsLandingPageAndTheLastEntryToSignIn() {
        YearSelectorViewModel viewModel = new YearSelectorViewModel(Arrays.asList(
                new YearSelectorYear("1", "year1", "https://learning.example/primary", "Go to primary", false),
                new YearSelectorYear("7", "year7", "https://learning.example/ks3", "Go to KS3", true)),
                "https://learning.example/parents");

        // One label per configured year, in order, followed by a fixed final label: two years give
        // three entries.
        assertEquals(Arrays.asList(new YearLabel("1"), new YearLabel("7"), new YearLabel("10+ / S4+")),
                viewModel.getSelectedYear().getValue());
        // With two years the appended entry sits at index 2, which is the last index.
        assertEquals(Integer.valueOf(2), viewModel.getLastIndex().getValue());

        // Actions are invoked as index 0 (year 1) and then index 2 (the appended entry), so
        // events[0] is year 1's landing page and events[1] is the sign-in page.
        viewModel.getYearActions().get(0).invoke();
        viewModel.getYearActions().get(2).invoke();

        NavigationRecord landing = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("year1", landing.getPageId());
        assertEquals("app.ui2.YearGroupLandingFragment", landing.getPageType());
        assertTrue(landing.getUseFragmentFactory());
        // The arguments come from year 1's constructor values: title "1", secondary flag false,
        // the primary URL and "Go to primary".
        Bundle arguments = landing.getBundle();
        assertEquals("1", arguments.getString("YEAR_GROUP_TITLE_KEY"));
        assertFalse(arguments.getBoolean("IS_SECONDARY_KEY"));
        assertEquals("https://learning.example/primary", arguments.getString("YEAR_URL_KEY"));
        assertEquals("Go to primary", arguments.getString("BUTTON_TEXT"));

        NavigationRecord signIn = (NavigationRecord) events.get(1).payload.get("navigationRecord");
        // The appended entry leads to the sign-in page, not to a year landing page.
        assertEquals("signin2.SignInFragment", signIn.getPageType());
    }
}
