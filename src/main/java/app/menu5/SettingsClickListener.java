/*
 * On a click, logs a settings_cta stat, opens the settings page as a modal and then dismisses the
 * menu, announcing the three events in that order.
 */
package app.menu5;

import android.view.View;

import java.util.HashMap;

import uk.co.quarator.maf.events.MenuDismissEvent;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.stats.UserActionStatEvent;

public final class SettingsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // stats
        UserActionStatEvent.event("click", "settings_cta",
                new HashMap<>()).announce();
        ShowModalPageEvent.event(new NavigationRecord(
                "settings",
                "settings_serviceid",
                "settings")
        ).announce();
        // dismiss the menu
        MenuDismissEvent.event().announce();
    }
}
