/*
 * Fetches the settings page from the settings menu service and checks its layout. The stats
 * preference is stored as off first. The fetch hands the page to a listener that captures it in a
 * one-slot array. The test expects five containers indexed by position, an action item in the
 * second, and a checkbox in the fifth that mirrors the stored switch.
 */
package app.menu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config3.LegacyHelper;
import app.context.AndroidContext;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.DetailMenuItemComponentViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsMenuServiceTest {

    @Test
    public void sectionsInOrderWithTheStatsSwitchAsStored() {
        Application app = RuntimeEnvironment.getApplication();
        LegacyHelper preferences = new LegacyHelper(app);
        // Storing false before the fetch shows that the unchecked state comes from the stored
        // value.
        preferences.preferences.edit().putBoolean("STATS_KEY", false).commit();
        // A one-slot array lets the anonymous listener hand out the page, since locals captured by
        // an inner class must be effectively final. The page is read right after the fetch, so the
        // fetch is expected to answer synchronously.
        PageViewModel[] page = new PageViewModel[1];

        new SettingsMenuService(preferences, new AndroidContext(app)).fetchPageViewModel(new Service.ServiceFetchListener() {
            @Override
            public void success(PageViewModel pageViewModel) {
                page[0] = pageViewModel;
            }

            // noResponse and invalidResponse leave the slot null, so the first call on the page
            // below would throw.
            @Override
            public void noResponse() {
            }

            @Override
            public void invalidResponse() {
            }
        });

        // headline, sign-out, headline, text size, stats: each container placed at its own index
        ContainerPageViewModel containers = (ContainerPageViewModel) page[0];
        // Each container's own index must equal its position, for example the stats container at
        // 4.
        assertEquals(5, containers.getContainerCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i, containers.getContainer(i).getContainerIndex());
        }
        assertEquals("menu_action_item", ((MenuItemContainerViewModel) containers.getContainer(1)).getComponent(0).getType());
        DetailMenuItemComponentViewModel stats = ((MenuItemContainerViewModel) containers.getContainer(4)).getComponent(0);
        assertEquals("checkbox", stats.getAction());
        // isEnabled reports the stored false here, not whether the item can be tapped.
        assertFalse(stats.isEnabled());
    }
}
