/*
 * Hosts the menu fragment with a view model over an empty in-memory database, then checks what it
 * shows and what the settings entry does. The bus is reset, and a recorder is registered for modal
 * page and menu dismiss events. After the fragment is attached and the looper drained, the page
 * model must hold four containers. Clicking settings must announce a modal navigation to the
 * settings page followed by a menu dismiss event.
 */
package app.menu5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config3.LegacyHelper;
import app.factory2.ActivityHolder;
import app.menu.MenuViewModel;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuFragmentTest {

    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    private AppRoomDatabase db;

    @Before
    public void setUp() {
        // Resetting the singleton means only this test's recorders receive events.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showModalPageEvent", recorder);
        MAFEventBus.getInstance().register("MenuDismissEvent", recorder);
        // Running queries and transactions on the calling thread, with main-thread queries
        // allowed, lets the view model's database reads finish within the test thread, so the
        // containers exist when they are counted.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class)
                .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void showsTheMenuBuiltFromTheStoredSubjectsAndOpensSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityHolder holder = new ActivityHolder();
        holder.context = context;
        holder.navigator = new LegacyHelper(context);
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // Each request returns a new MenuViewModel over the shared holder and DAOs; the
                // cast is unchecked.
                return (T) new MenuViewModel(holder, db.contentDao(), db.programmeOfStudyDao());
            }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuFragment menu = new MenuFragment(factory);
        menu.setPageId("menu");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        // Drains the work the fragment posted to the main looper during attach, before the
        // containers are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Home, my subjects (none stored), the empty subject list and the links.
        assertEquals(4, menu.pageViewModel.getContainerCount());

        // The click goes through the fragment's real view, found by its id.
        menu.requireView().findViewById(R.id.settings).performClick();
        NavigationRecord settings = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("settings", settings.getPageType());
        assertEquals("settings_serviceid", settings.getServiceId());
        // Order matters: the settings navigation is recorded before the dismiss event.
        assertEquals("MenuDismissEvent", events.get(1).type);
    }
}
