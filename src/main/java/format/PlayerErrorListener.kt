package format

import eb.d0_2
import app.player.b2_2
import app.player.p_2

class PlayerErrorListener(val listener: StrokeListener) : b2_2 {

  override fun i(error: p_2) {
    // A d0_2 cause takes priority over a p_2 cause, and its h.a becomes the URI.
    val cause = app.ui.util.ThemeUtils.findCause(ErrorMatcher.httpErrorMatcher, error)
    val httpError = cause as? d0_2
    val failure =
      if (httpError != null) {
        UriPlaybackError(httpError.h.a.toString(), error)
      } else {
        val playbackCause = app.ui.util.ThemeUtils.findCause(ErrorMatcher.playbackErrorMatcher, error)
        val p = playbackCause as? p_2
        if (p != null) {
          // h of 0 selects WrapperFailure; any other value gives WrapperException.
          if (p.h == 0) WrapperFailure(p) else WrapperException(p)
        } else {
          WrapperException(error)
        }
      }
    listener.onError(failure)
  }

  override fun j(state: Int) {
    // States other than 2, 3 and 4 are ignored.
    when (state) {
      2 -> listener.onEnd()
      3 -> listener.onReset()
      4 -> listener.onStart()
    }
  }
}
