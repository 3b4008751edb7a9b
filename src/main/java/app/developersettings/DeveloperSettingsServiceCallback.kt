/*
 * When the located service becomes available, this callback fetches its page model for the
 * fragment, and a lookup failure is ignored.
 */
package app.developersettings

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class DeveloperSettingsServiceCallback(val fragment: DeveloperSettingsFragment) : ServiceLocatorRegistry.Callback {
    override fun serviceAvailable(service: Service) {
        service.fetchPageViewModel(DeveloperSettingsFetchListener(fragment))
    }

    override fun serviceFailure() {}
}
