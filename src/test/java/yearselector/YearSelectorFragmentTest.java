/*
 * Shows YearSelectorFragment in a bare AppCompatActivity, using a factory that supplies a view
 * model with a single configured year. The test then picks that year in the spinner, presses the
 * button and checks the navigation record recorded on a fresh event bus.
 */
package yearselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearSelectorFragmentTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;

    @Before
    public void freshBus() {
        // The bus is a shared static singleton, so it is reset before this test's recorder is
        // registered.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
    }

    @Test
    public void theChosenYearOpensItsLandingPage() {
        // Returns the same one-year view model for any requested class.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new YearSelectorViewModel(Collections.singletonList(
                        new YearSelectorYear("7", "year7", "https://learning.example/ks3", "Go to KS3", true)),
                        "https://learning.example/parents");
            }
        };
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        YearSelectorFragment page = new YearSelectorFragment(factory);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Drains work posted during attach, so the spinner has its entries before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The binding's secondaryButton field is cast to Spinner.
        Spinner spinner = (Spinner) page.getBinding().secondaryButton;
        // One configured year gives two entries, because the view model adds a final entry after
        // the years.
        assertEquals(2, spinner.getCount());
        assertEquals("Year 7", spinner.getItemAtPosition(0).toString());
        spinner.setSelection(0);
        page.getBinding().buttonView.performClick();

        // The first recorded event comes from the button press, and its record points at year7's
        // landing page.
        NavigationRecord landing = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("year7", landing.getPageId());
        assertEquals("app.ui2.YearGroupLandingFragment", landing.getPageType());
    }
}
