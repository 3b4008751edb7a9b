package app.comscore

/**
 * Hashed user id kept beside the tokens; null when the user has no analytics pseudonym.
 */
data class ComscoreHashedUserId(val value: String?)
