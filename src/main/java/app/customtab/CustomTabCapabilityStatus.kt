package app.customtab

/** The sign-in manager's name for the custom-tab check's outcome. */
typealias CustomTabCapabilityStatus = CustomTabCapability2
