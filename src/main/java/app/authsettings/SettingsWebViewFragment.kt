package app.authsettings

import androidx.fragment.app.Fragment

/**
 * The account settings web page the account-management screen opens over itself; closing it with
 * back counts as new consent (AccountManagementActivity).
 */
class SettingsWebViewFragment : Fragment()
