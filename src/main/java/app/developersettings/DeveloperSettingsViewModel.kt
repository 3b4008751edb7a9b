package app.developersettings

import app.config3.SolmevanPreference
import app.config3.LegacyHelper
import uk.co.quarator.maf.view.PageViewModel

/**
 * Callers see the preference only through the SolmevanPreference interface.
 */
class DeveloperSettingsViewModel(preference: LegacyHelper) : PageViewModel {
    val preference: SolmevanPreference = preference
}
