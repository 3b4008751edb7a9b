package format

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.HttpDataSource

class PlayerErrorListener(val listener: StrokeListener) : Player.Listener {

  override fun onPlayerError(error: PlaybackException) {
    // An HttpDataSourceException cause takes priority over an ExoPlaybackException cause, and its
    // data spec's URI becomes the URI.
    val cause = app.ui.util.ThemeUtils.findCause(ErrorMatcher.httpErrorMatcher, error)
    val httpError = cause as? HttpDataSource.HttpDataSourceException
    val failure =
      if (httpError != null) {
        UriPlaybackError(httpError.dataSpec.uri.toString(), error)
      } else {
        val playbackCause = app.ui.util.ThemeUtils.findCause(ErrorMatcher.playbackErrorMatcher, error)
        val p = playbackCause as? ExoPlaybackException
        if (p != null) {
          // A source error (type 0) selects WrapperFailure; any other type gives WrapperException.
          if (p.type == ExoPlaybackException.TYPE_SOURCE) WrapperFailure(p) else WrapperException(p)
        } else {
          WrapperException(error)
        }
      }
    listener.onError(failure)
  }

  override fun onPlaybackStateChanged(state: Int) {
    // States other than 2, 3 and 4 are ignored.
    when (state) {
      2 -> listener.onEnd()
      3 -> listener.onReset()
      4 -> listener.onStart()
    }
  }
}
