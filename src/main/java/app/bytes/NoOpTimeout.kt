/*
 * Ignores every timeout and deadline value passed to it, returning itself, and never throws from
 * throwIfReached.
 */
package app.bytes

import java.util.concurrent.TimeUnit

import okio.Timeout

/** A timeout that doesn't do anything. */
class NoOpTimeout : Timeout() {
  override fun timeout(timeout: Long, unit: TimeUnit): Timeout {
    return this
  }

  override fun deadlineNanoTime(deadlineNanoTime: Long): Timeout {
    return this
  }

  override fun throwIfReached() {
  }
}
