/*
 * Checks how the menu builder sizes the menu's last section from stored configuration. The builder
 * gets a menu view model over an in-memory database and an activity holder whose navigator is the
 * preferences helper. Each build is given one mandatory subject and one programme of study.
 * Without the other-providers config the last section holds two items; once a config naming a
 * providers link is stored, it holds three.
 */
package app.menu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config3.LegacyHelper;
import app.factory2.ActivityHolder;
import app.model2.MandatorySubject;
import app.model2.PosFieldOfStudy;
import app.model2.PosKeyStage;
import app.model2.ProgrammeOfStudy;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildMenuFunctionTest {

    private AppRoomDatabase db;
    private LegacyHelper preferences;
    private BuildMenuFunction buildMenu;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        db = Room.inMemoryDatabaseBuilder(context, AppRoomDatabase.class).build();
        preferences = new LegacyHelper(context);
        ActivityHolder holder = new ActivityHolder();
        holder.context = context;
        // The same helper serves as the navigator and is the object the test edits later, so the
        // builder sees those edits.
        holder.navigator = preferences;
        buildMenu = new BuildMenuFunction(new MenuViewModel(holder, db.contentDao(), db.programmeOfStudyDao()));
    }

    @After
    public void close() {
        db.close();
    }

    private MenuItemContainerViewModel lastSection() {
        // One mandatory subject plus one programme of study gives the subject section its two
        // items, checked below.
        ContainerPageViewModel menu = (ContainerPageViewModel) buildMenu.invoke(
                Collections.singletonList(new MandatorySubject("m1", "Maths")),
                Collections.singletonList(new ProgrammeOfStudy("p1", "History", true, false,
                        new PosFieldOfStudy("", ""), new PosKeyStage("", ""), null)));
        // Home, the my-subjects header, the subjects (mandatory first), then the links.
        assertEquals(4, menu.getContainerCount());
        // Container 2 is the subject list: two items means both the mandatory subject and the
        // programme were placed in it.
        assertEquals(2, ((MenuItemContainerViewModel) menu.getContainer(2)).getComponentCount());
        return (MenuItemContainerViewModel) menu.getContainer(3);
    }

    @Test
    public void otherProvidersAreListedOnlyWhenTheConfigGaveTheirLink() {
        // With no providers config stored, the last section has its two default links.
        assertEquals(2, lastSection().getComponentCount());

        // The config is a JSON string under its key. commit makes it readable at once, and the
        // next invoke reads it again, so the section grows by one item.
        preferences.preferences.edit()
                .putString("OTHER_EDUCATION_PROVIDERS_KEY", "{\"otherProvidersUrl\":\"https://providers.example/\"}")
                .commit();
        assertEquals(3, lastSection().getComponentCount());
    }
}
