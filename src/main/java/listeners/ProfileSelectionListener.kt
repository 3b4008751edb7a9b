package listeners

/** Told of the profile picked in the profile list or grid. */
interface ProfileSelectionListener
