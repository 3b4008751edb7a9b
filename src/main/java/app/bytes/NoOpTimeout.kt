package app.bytes

import java.util.concurrent.TimeUnit

import app.bytes.a0_2

/** A timeout that doesn't do anything. */
class NoOpTimeout : a0_2() {
  /**
   * Ignores the requested timeout and returns itself so calls can chain.
   */
  override fun g(timeout: Long, unit: TimeUnit): a0_2 {
    return this
  }

  override fun d(deadlineNanoTime: Long): a0_2 {
    return this
  }

  override fun f() {
  }
}
