/*
 * A Throwable predicate whose kind picks the exception type to match, with two shared instances
 * that PlayerErrorListener passes to a cause search.
 */
package format

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource

class ErrorMatcher(val kind: Int) : (Throwable) -> Boolean {

  /**
   * Kind 0 matches HttpDataSourceException; every other kind matches ExoPlaybackException.
   */
  override fun invoke(error: Throwable): Boolean =
    when (kind) {
      0 -> error is HttpDataSource.HttpDataSourceException
      else -> error is ExoPlaybackException
    }

  companion object {
    @JvmField
    val httpErrorMatcher = ErrorMatcher(0)

    @JvmField
    val playbackErrorMatcher = ErrorMatcher(1)
  }
}
