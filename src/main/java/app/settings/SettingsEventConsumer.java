/*
 * Event bus consumer whose actionType picks one of two reactions, and the received event itself is
 * never read. Type 0 records a sign_out_cta click, sets signedOutForced on the account provider
 * and announces a sign-out request. Any other type records a text_size_cta click and opens the
 * system accessibility settings from the fragment.
 */
package app.settings;

import obtadex.SignInMonitor;

import android.content.Intent;

import java.util.HashMap;

import servicecache.ServiceRegistry;

import uk.co.quarator.maf.obtadex.OBTADEXRequestSignOutEvent;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatEvent;

public final class SettingsEventConsumer implements MAFEventBus.Consumer {
    public final int actionType;
    public final AccountSettingsFragment fragment;

    public SettingsEventConsumer(AccountSettingsFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void eventReceived(MAFEventBus.Event e) {
        switch (this.actionType) {
            case 0: {
                int i = AccountSettingsFragment.DEFAULT_ACTION;
                UserActionStatEvent.event("click", "sign_out_cta", new HashMap<>()).announce();
                ((SignInMonitor) ServiceRegistry.accountProvider).signedOutForced = true;
                MAFEventBus.getInstance().announce(OBTADEXRequestSignOutEvent.event());
                return;
            }
            default: {
                int i2 = AccountSettingsFragment.DEFAULT_ACTION;
                UserActionStatEvent.event("click", "text_size_cta", new HashMap<>()).announce();
                this.fragment.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                return;
            }
        }
    }
}
