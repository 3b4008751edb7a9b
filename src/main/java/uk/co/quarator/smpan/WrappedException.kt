/*
 * Throwable that wraps another, reusing its message, or an empty string when that is null, and
 * keeping it as cause.
 */
package uk.co.quarator.smpan

open class WrappedException(cause: Throwable): Throwable(cause.message ?: "", cause)
