package format

import eb.d0_2
import app.player.p_2

class ErrorMatcher(val kind: Int) : (Throwable) -> Boolean {

  /**
   * Kind 0 matches d0_2; every other kind matches p_2.
   */
  override fun invoke(error: Throwable): Boolean =
    when (kind) {
      0 -> error is d0_2
      else -> error is p_2
    }

  companion object {
    @JvmField
    val httpErrorMatcher = ErrorMatcher(0)

    @JvmField
    val playbackErrorMatcher = ErrorMatcher(1)
  }
}
