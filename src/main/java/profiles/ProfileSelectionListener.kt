package profiles

import listeners.SettingsClickListener

/** The account-management screen's part in its profile list: picks and profile settings. */
interface ProfileSelectionListener : listeners.ProfileSelectionListener, SettingsClickListener
