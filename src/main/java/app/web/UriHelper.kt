package app.web

/**
 * The player's embedded UI options, as the player's factory hands them to its builder. Its other
 * roles (URI reader and factory, HTTP defaults, playable) wait in UriHelperRoles.kt.
 */
open class UriHelper
