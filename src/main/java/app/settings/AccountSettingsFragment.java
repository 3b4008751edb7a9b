/*
 * Settings page that listens on the MAF event bus only while resumed. onResume registers one
 * SettingsEventConsumer for the pre-sign-out action and another for the text-size action, and
 * onPause unregisters both before the superclass pause runs. The second constructor argument, 0 or
 * 1, picks which handler each consumer runs.
 */
package app.settings;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.pages.SettingsPageFragment;

public class AccountSettingsFragment extends SettingsPageFragment {
    public static final int DEFAULT_ACTION;

    static {
        DEFAULT_ACTION = 0;
    }

    public final SettingsEventConsumer signOutConsumer = new SettingsEventConsumer(this, 0);

    public final SettingsEventConsumer textSizeConsumer = new SettingsEventConsumer(this, 1);

    @Override
    public final void onPause() {
        MAFEventBus.getInstance().unregister("PRE_SIGNOUT_EVENT_ACTION_TYPE", this.signOutConsumer);
        MAFEventBus.getInstance().unregister("TEXT_SIZE_ACTION_EVENT_TYPE", this.textSizeConsumer);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MAFEventBus.getInstance().register("PRE_SIGNOUT_EVENT_ACTION_TYPE", this.signOutConsumer);
        MAFEventBus.getInstance().register("TEXT_SIZE_ACTION_EVENT_TYPE", this.textSizeConsumer);
    }
}
