package app.developersettings

import app.config3.SolmevanPreference
import config.BitesizePreferenceImpl
import uk.co.quarator.maf.view.PageViewModel

/**
 * Callers see the preference only through the SolmevanPreference interface.
 */
class DeveloperSettingsViewModel(preference: BitesizePreferenceImpl) : PageViewModel {
    val preference: SolmevanPreference = preference
}
