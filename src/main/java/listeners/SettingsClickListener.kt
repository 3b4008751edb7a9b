package listeners

/** Told of a tap on a profile's settings in the profile list. */
interface SettingsClickListener
