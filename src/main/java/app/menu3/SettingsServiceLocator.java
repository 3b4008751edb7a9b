/*
 * Answers every lookup with a new SettingsMenuService, whatever serviceId is asked for. The
 * constructor takes a LegacyHelper, which matches the cast SettingsMenuService makes when it reads
 * the stats preference.
 */
package app.menu3;

import app.config3.SolmevanPreference;
import app.config3.LegacyHelper;
import app.context.AndroidContext;

import uk.co.quarator.maf.services.ServiceLocatorRegistry;

public final class SettingsServiceLocator implements ServiceLocatorRegistry.ServiceLocator {

    public final SolmevanPreference appContext;
    public final AndroidContext settings;

    public SettingsServiceLocator(final LegacyHelper appContext, final AndroidContext settings) {
        this.appContext = appContext;
        this.settings = settings;
    }

    @Override
    public void locateService(final String serviceId, final Callback callback) {
        callback.serviceLocated(new SettingsMenuService(appContext, settings));
    }
}
