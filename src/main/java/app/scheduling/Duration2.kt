package app.scheduling

/**
 * A length of time in milliseconds.
 */
data class Duration2(@JvmField val millis: Long)
