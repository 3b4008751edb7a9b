package app.authsettings

/**
 * One profile of the account, as the profile list and grid show it.
 */
class LoadState
