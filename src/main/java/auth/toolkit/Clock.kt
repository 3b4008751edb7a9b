package auth.toolkit

/**
 * Current time in epoch milliseconds.
 */
fun interface Clock {
    fun now(): Long
}
